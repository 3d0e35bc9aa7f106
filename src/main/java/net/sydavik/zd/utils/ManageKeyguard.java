/*
 * Caches one KeyguardManager and one KeyguardLock in static fields, so every disableKeyguard call
 * acts on the same lock.
 */
package net.sydavik.zd.utils;

import net.sydavik.zd.SqAdApplication;
import android.app.KeyguardManager;
import android.content.Context;

/**
 * 系统锁屏（keyguard）的管理，用本应用的锁屏代替系统锁屏。
 */
public class ManageKeyguard {

	private static KeyguardManager keyguardManager;
	private static KeyguardManager.KeyguardLock keyguardLock;

	private static KeyguardManager getManager(Context context) {
		if (keyguardManager == null) {
			keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		}
		return keyguardManager;
	}

	// 系统锁屏是否正在显示
	public static synchronized boolean inKeyguardRestrictedInputMode() {
		// Uses the application as context, so callers need not pass one.
		return getManager(SqAdApplication.getInstance()).inKeyguardRestrictedInputMode();
	}

	// 关掉系统锁屏
	public static synchronized void disableKeyguard(Context context) {
		if (keyguardLock == null) {
			// The lock is created once; later calls only disable it again.
			keyguardLock = getManager(context).newKeyguardLock("zhaodao");
		}
		keyguardLock.disableKeyguard();
	}

}
