/*
 * Mixed app helpers: MD5 hashing, clearing all stored ads through the application's controllers,
 * version and device lookups, and a tip dialog built from a layout.
 */
package net.sydavik.zd.utils;

import java.security.MessageDigest;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

public class Utils {

	public static String getStringRandom(int length) {
		return StringUtil.getStringRandom(length);
	}

	// 32位小写md5
	public static String md5(String str) {
		try {
			// Each of the 16 digest bytes becomes two hex digits; masking with 0xff turns the
			// signed byte into 0–255 first.
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are both required on every Java platform, so this path is not expected
			// to run.
			throw new RuntimeException(e);
		}
	}

	// 清除本地所有广告（锁屏广告和首页广告的记录与图片）
	public static void cleanAllAd() {
		SqAdApplication.getInstance().lockAdController.clearLockAd();
		SqAdApplication.getInstance().homePageController.clearBannerAd();
	}

	// 版本名
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// An empty name means the package info could not be found.
			return "";
		}
	}

	// 版本号
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	// 手机IMEI
	public static String getDeviceIMEI() {
		TelephonyManager tm = (TelephonyManager) SqAdApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			// 没有读取权限（新系统不给普通应用），不上报
			return null;
		}
	}

	/**
	 * 提示框：标题、附加行可为null（不显示），点确定关闭并回调onOk（可为null）
	 */
	public static void showTips(Context context, String title, String msg, String extra, final View.OnClickListener onOk) {
		final Dialog dialog = new Dialog(context, R.style.FriendDialog);
		dialog.setContentView(R.layout.dialog_friend_tips);
		// Each of the three lines is hidden when its text is null, so msg can be left out too.
		setTipText((TextView) dialog.findViewById(R.id.tv_friend_dialog_1), title);
		setTipText((TextView) dialog.findViewById(R.id.tv_friend_dialog_2), msg);
		setTipText((TextView) dialog.findViewById(R.id.tv_friend_dialog_3), extra);
		dialog.findViewById(R.id.tv_friend_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the callback runs, so onOk sees it already dismissed.
				dialog.dismiss();
				if (onOk != null) {
					onOk.onClick(v);
				}
			}
		});
		dialog.show();
	}

	private static void setTipText(TextView tv, String text) {
		if (text == null) {
			// Each showTips call builds a new dialog, so visibility set here is never carried over
			// to a later call.
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(text);
		}
	}

}
