/*
 * Each instance carries one MQTT call's action, topic and payload, which appear only in the
 * success or failure line written to logcat and to MQTTrecord.txt.
 */
package net.sydavik.zd.myinterface;

import android.content.Context;
import android.util.Log;

import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.TimeUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * MQTT连接、订阅、发布、断开的结果回调。
 * 连接成功后记录连接时间（定时重连要用）并订阅本机的主题（用户uuid）。
 */
public class ActionListener implements IMqttActionListener {

	public enum Action {
		CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
	}

	private static final String TAG = ActionListener.class.getSimpleName();
	private Context context;
	private Action action;
	private String topic;
	private String payload;

	public ActionListener(Context context, Action action, String topic, String payload) {
		this.context = context;
		this.action = action;
		this.topic = topic;
		this.payload = payload;
	}

	@Override
	public void onSuccess(IMqttToken asyncActionToken) {
		String text = action + " success, topic: " + topic + " payload: " + payload;
		Log.d(TAG, text);
		LogUtil.record("MQTTrecord.txt", "====" + text);
		if (action == Action.CONNECT) {
			// Assumes the application object is a SqAdApplication; any other application class
			// throws ClassCastException here.
			SqAdApplication app = (SqAdApplication) context.getApplicationContext();
			app.gSPUtil.addPair("connecttime", TimeUtil.getNowTime());
			// 订阅本机主题
			String uid = SqAdApplication.modelUser.getUUID();
			// With no valid user id this step is skipped, so the connection stays up with no
			// subscription made here.
			if (StringUtil.stringIsValid(uid)) {
				app.doMqttWork(1002, uid);
			}
		}
	}

	@Override
	public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
		// Failures are only logged; nothing here retries.
		String text = action + " failure, topic: " + topic + " payload: " + payload + " : " + exception;
		Log.e(TAG, text);
		LogUtil.record("MQTTrecord.txt", "====" + text);
	}
}
