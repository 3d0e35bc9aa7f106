/*
 * Wraps one SharedPreferences file chosen at construction, "global" by default, and stores every
 * value as a string.
 */
package net.sydavik.zd.utils;

import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * SharedPreferences 的简单封装，值都按字符串存取。
 */
public class SharedPreferencesUtil {

	private SharedPreferences sp;

	// 默认文件
	public SharedPreferencesUtil(Context context) {
		this(context, "global", Context.MODE_PRIVATE);
	}

	public SharedPreferencesUtil(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
	}

	// 没有时返回""
	public String get(String key) {
		return sp.getString(key, "");
	}

	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * All entries go through one editor and one commit, so they are saved together.
	 */
	public void add(Map<String, String> map) {
		Editor editor = sp.edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		// commit writes synchronously on the calling thread and returns only when done.
		editor.commit();
	}

	public void addPair(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	// 记录最后展示的锁屏广告id
	public void addLastADID(String id) {
		addPair("lastshowadid", id);
	}

	public void delete(String key) {
		sp.edit().remove(key).commit();
	}

	public void deleteAll() {
		sp.edit().clear().commit();
	}

}
