/*
 * Keeps one device id in a static field, loaded once per process from preferences or created and
 * saved there on first run.
 */
package net.sydavik.zd.utils;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

/**
 * 设备唯一标识：首次由ANDROID_ID生成（取不到则随机），存于SharedPreferences，以后不变。
 * 须先 new DeviceUuidFactory(context)，再调用 getDeviceUuid()。
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static String uuid;

	public DeviceUuidFactory(Context context) {
		// Locking on the class keeps two constructors on different threads from generating
		// different ids.
		synchronized (DeviceUuidFactory.class) {
			if (uuid == null) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
				String id = prefs.getString(PREFS_DEVICE_ID, null);
				if (id != null) {
					uuid = id;
				} else {
					String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
					// 部分旧机型的ANDROID_ID都是9774d56d682e549c，不可用
					if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
						// The same ANDROID_ID always gives the same name-based UUID, so the id
						// comes out the same again if the preference file is cleared while
						// ANDROID_ID stays unchanged.
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
					} else {
						uuid = UUID.randomUUID().toString();
					}
					prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
				}
			}
		}
	}

	public static String getDeviceUuid() {
		// Returns null until a constructor has run in this process.
		return uuid;
	}

}
