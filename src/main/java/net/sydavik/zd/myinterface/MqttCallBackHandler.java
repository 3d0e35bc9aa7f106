/*
 * Receives MQTT callbacks: messageArrived logs each payload, parses it as JSON and posts the work
 * to the main thread, where the cmd value picks one receiver, while the other two callbacks only
 * log. Results leave through static handlers of other screens or by starting an activity, so those
 * handlers must exist by the time a matching message arrives.
 */
package net.sydavik.zd.myinterface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import net.sydavik.zd.activity.FetchMsgDialogActivity;
import net.sydavik.zd.activity.FriendActivity;
import net.sydavik.zd.fragment.QiangHongBaoFragment;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.StringUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

/**
 * 收到本机主题上的消息（JSON，按 cmd 区分）：
 * 11001 抢红包结果 {code, bonus(分)} 交给 QiangHongBaoFragment.handler，what 为 code；
 * 11002 好友列表有变化，交给 FriendActivity.handler（what 1，重新加载）；
 * 10034 拉取到的消息 {id, title, content, url, imgurl} 用 FetchMsgDialogActivity 显示。
 */
public class MqttCallBackHandler implements MqttCallback {
	public static final String CMD_BONUS = "11001";
	public static final String CMD_FRIEND = "11002";

	private static final String TAG = MqttCallBackHandler.class.getSimpleName();
	private Context context;
	// 回调在MQTT线程，界面的handler在主线程里取用
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public MqttCallBackHandler(Context context) {
		this.context = context;
	}

	@Override
	public void connectionLost(Throwable cause) {
		Log.e(TAG, "connectionLost", cause);
		LogUtil.record("MQTTrecord.txt", "====connection lost: " + cause);
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		// The payload bytes are decoded with the platform default charset.
		final String text = new String(message.getPayload());
		Log.d(TAG, topic + " : " + text);
		LogUtil.record("MQTTrecord.txt", "====message arrived on " + topic + " : " + text);
		final JSONObject json;
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			// Payloads that are not JSON objects are dropped here, after being logged above.
			return;
		}
		// optString gives "" when cmd is missing, so the equals checks below never see null and
		// such a message matches no branch.
		final String cmd = json.optString("cmd");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cmd.equals(CMD_BONUS)) {
					// 抢红包结果
					Message msg = new Message();
					// A missing code becomes -1, and a missing bonus becomes an empty string in
					// the bundle.
					msg.what = json.optInt("code", -1);
					Bundle bundle = new Bundle();
					bundle.putString("bonus", json.optString("bonus"));
					msg.setData(bundle);
					QiangHongBaoFragment.handler.sendMessage(msg);
				} else if (cmd.equals(CMD_FRIEND)) {
					// 好友变化，刷新好友列表
					FriendActivity.handler.sendEmptyMessage(1);
				} else if (cmd.equals(MqttAction.CMD_FETCHMSG)) {
					// 拉取到的消息
					if (StringUtil.stringIsValid(json.optString("id"))) {
						Intent i = new Intent(context, FetchMsgDialogActivity.class);
						// The activity gets the raw payload text, not the parsed object.
						i.putExtra("json", text);
						// NEW_TASK is needed because the stored context may not be an activity,
						// for example when it is the application or a service.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}
				}
			}
		});
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		Log.d(TAG, "deliveryComplete");
	}
}
