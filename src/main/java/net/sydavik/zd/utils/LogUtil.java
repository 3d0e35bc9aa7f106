/*
 * Logging helpers that write to logcat under one tag and, through record, append timestamped lines
 * to named files.
 */
package net.sydavik.zd.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.sydavik.zd.AppConst;
import android.util.Log;

/**
 * 日志：logcat，以及追加到SD卡 _zhaodaoAD/Log 下的文件。
 */
public class LogUtil {

	private static final String TAG = "zhaodao";

	public static void logE(String msg) {
		Log.e(TAG, msg);
	}

	// 运行日志
	public static void recordLog(String msg) {
		Log.d(TAG, msg);
		record("recordLog.txt", msg);
	}

	// 网络请求日志
	public static void logHttp(String msg) {
		Log.d(TAG, msg);
		record("httpLog.txt", msg);
	}

	// 带时间追加一行到日志文件，写不了只打印
	public static synchronized void record(String fileName, String msg) {
		// The path is AppConst.SDCARD joined directly to _zhaodaoAD/Log, with no separator added
		// between them.
		File dir = new File(AppConst.SDCARD + "_zhaodaoAD/Log");
		dir.mkdirs();
		FileWriter fw = null;
		try {
			// Append mode keeps earlier lines; the synchronized method keeps lines written through
			// this class from different threads whole.
			fw = new FileWriter(new File(dir, fileName), true);
			fw.write(TimeUtil.getNowTime() + "  " + msg + "\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
