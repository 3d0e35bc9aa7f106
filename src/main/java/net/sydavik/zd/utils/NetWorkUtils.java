/*
 * Answers connectivity questions from the currently active network, returning false whenever there
 * is none.
 */
package net.sydavik.zd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	// 是否有网络连接
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	// 当前是否wifi
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only the network type is checked, not whether it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// 当前是否手机网络
	public static boolean is3G(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// TYPE_MOBILE covers any cellular network, not just 3G.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

}
