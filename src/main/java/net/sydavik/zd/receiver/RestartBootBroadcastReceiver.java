/*
 * Handles boot and three custom alarm actions. Every broadcast with an action first starts the
 * lock screen service; boot also arms the repeating check alarm, and each branch then asks the
 * application for new ads with work code 50 when its own condition holds. Actions other than the
 * four constants only start the service.
 */
package net.sydavik.zd.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.controller.SettingController;
import net.sydavik.zd.service.MyLockScreenService;

/**
 * 开机和定时器广播：每次都拉起锁屏服务，再按广播类型获取新广告（DOWHAT 50）。
 * 开机时重设检测广告的定时器。
 */
public class RestartBootBroadcastReceiver extends BroadcastReceiver {
	private static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
	private static final String ACTION_LOCK = "android.alarm.shuaqianlock";
	private static final String ACTION_DOWNLOAD = "android.alarm.shuaqiandownload";
	private static final String ACTION_CHECKAD = "android.alarm.shuaqiancheckad";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A broadcast without an action does not even start the service.
		if (action == null) return;
		SqAdApplication app = SqAdApplication.getInstance();
		// 启动锁屏服务
		context.startService(new Intent(context, MyLockScreenService.class));

		if (action.equals(ACTION_BOOT)) {
			setCheckAdAlarmTime(context);
			app.dobusiness(context, 50, null, null);
		} else if (action.equals(ACTION_LOCK)) {
			// 按广告更新时间获取新广告
			app.dobusiness(context, 50, null, null);
		} else if (action.equals(ACTION_DOWNLOAD)) {
			// 定时下载广告资源：手动下载或仅wifi时不在3G下载
			SettingController setting = app.settingController;
			// Both conditions are needed: canDownLoad must allow it and the download type must not
			// be "manual".
			if (setting.canDownLoad() && !setting.getDownLoadTypeStatus().equals("manual")) {
				app.dobusiness(context, 50, null, null);
			}
		} else if (action.equals(ACTION_CHECKAD)) {
			// 本地没有可展示的广告时领取新广告
			if (app.lockAdController.getShowTimeAdsid().size() == 0) {
				app.dobusiness(context, 50, null, null);
			}
		}
	}

	/**
	 * 设置检测广告的定时器，每30分钟一次
	 */
	public static void setCheckAdAlarmTime(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ACTION_CHECKAD);
		intent.setClass(context, RestartBootBroadcastReceiver.class);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
		// action, so calling this again on every boot keeps a single repeating alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// 30 × 60 × 1000 = 1,800,000 ms; the first check runs 30 minutes from now, not
		// immediately.
		long time = 30 * 60 * 1000;
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, time, sender);
	}
}
