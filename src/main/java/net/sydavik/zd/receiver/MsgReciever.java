/*
 * Collects the body of an incoming SMS and passes it to one listener; the receiver does nothing
 * until setOnReceivedMessageListener has been called.
 */
package net.sydavik.zd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 短信监听：把收到的短信内容交给监听者（绑定手机页从中取验证码）。
 * 只在绑定手机页动态注册。
 */
public class MsgReciever extends BroadcastReceiver {
	private MsgListener listener;

	public interface MsgListener {
		void onReceived(String message);
	}

	public void setOnReceivedMessageListener(MsgListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		// With no listener set, or no messages in the intent, the broadcast is ignored.
		if (messages == null || listener == null) return;
		// 长短信分成多段，按顺序拼接
		StringBuilder body = new StringBuilder();
		for (SmsMessage sms : messages) {
			// Null parts, or parts without a body, are skipped rather than ending the message.
			if (sms != null && sms.getMessageBody() != null) {
				body.append(sms.getMessageBody());
			}
		}
		listener.onReceived(body.toString());
	}
}
