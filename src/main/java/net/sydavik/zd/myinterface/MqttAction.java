/*
 * Builds MQTT request maps and sends them: getBaseMap fills the common fields, getSqfetchmsg adds
 * a flag on top of them, and publishAction turns any such map into JSON and hands it to the
 * application. The map keeps insertion order, so the common fields always come first in the JSON.
 */
package net.sydavik.zd.myinterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import net.sydavik.zd.SqAdApplication;

import org.json.JSONObject;

/**
 * MQTT消息的组装和发送。消息是JSON对象，字段按放入的顺序排列；
 * 发送交给锁屏服务（DOWHAT 1003，CONTENT 为JSON，TYPE 为主题）。
 */
public class MqttAction {
	// 拉取消息的命令码，回复的消息带同样的命令码
	public static final String CMD_FETCHMSG = "10034";

	/**
	 * 基础消息：命令码、序号（毫秒时间戳）、时间、用户id
	 */
	public LinkedHashMap<String, String> getBaseMap(String cmd) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("cmd", cmd);
		map.put("seq", System.currentTimeMillis() + "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		map.put("time", sdf.format(new Date()));
		// SqAdApplication.modelUser must be set before any message is built, since its id is read
		// here.
		map.put("uid", SqAdApplication.modelUser.getUUID());
		return map;
	}

	/**
	 * 拉取消息，flag 由调用者给出
	 */
	public LinkedHashMap<String, String> getSqfetchmsg(String flag) {
		LinkedHashMap<String, String> map = getBaseMap(CMD_FETCHMSG);
		map.put("flag", flag);
		return map;
	}

	/**
	 * 发布消息到主题
	 */
	public void publishAction(String topic, LinkedHashMap<String, String> map) {
		String json = new JSONObject(map).toString();
		SqAdApplication.getInstance().doMqttWork(1003, json, topic);
	}
}
