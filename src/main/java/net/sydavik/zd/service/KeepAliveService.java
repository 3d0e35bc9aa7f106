/*
 * Runs as a self-rescheduling loop: each start command starts the lock screen service and books a
 * one-shot alarm that starts this service again.
 */
package net.sydavik.zd.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.sydavik.zd.SqAdApplication;

/**
 * 保活服务：每次启动都拉起锁屏服务（已在运行时 startService 不会重复创建），
 * 再用闹钟按 SqAdApplication.keepalive（秒）后重新启动自己，锁屏服务不在时就被重新创建。
 */
public class KeepAliveService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 启动锁屏服务
		startService(new Intent(this, MyLockScreenService.class));
		setKeepAliveAlarm();
		// 被系统杀掉后自动重启
		return Service.START_STICKY;
	}

	/**
	 * 设置下一次检查的闹钟
	 */
	private void setKeepAliveAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, KeepAliveService.class);
		// FLAG_CANCEL_CURRENT with request code 0 replaces the previous pending intent, so only
		// one future restart is booked at a time.
		PendingIntent sender = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Multiplying by 1000L keeps the product a long; a keepalive of 60 gives 60000 ms.
		long time = SqAdApplication.getInstance().keepalive * 1000L;
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, sender);
	}
}
