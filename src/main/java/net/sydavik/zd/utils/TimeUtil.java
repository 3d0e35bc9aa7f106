/*
 * Date and time formatting helpers; each call builds its own SimpleDateFormat in the default time
 * zone and locale.
 */
package net.sydavik.zd.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	// 如"星期一"
	public static String getWeekOfDate(Date date) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array from 0.
		return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	// 月份补足两位，如3得"03"
	public static String formatMon(int month) {
		return month < 10 ? "0" + month : "" + month;
	}

	// 如"2015-03-08"
	public static String getNowDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// 如"2015-03-08 13:05:09"
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// 用作文件名前缀，如"20150308130509"
	public static String getNowTimeStr() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	// 毫秒数转"yyyy-MM-dd HH:mm:ss"
	public static String getStrTime(String millis) {
		// Throws NumberFormatException when millis is not a number.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
	}

	// 秒数转指定格式
	public static String TimeStamp2Date(String timestamp, String format) {
		// The input is in seconds, so 1000 seconds becomes 1,000,000 ms.
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(timestamp) * 1000));
	}

	/**
	 * 日期规整为"yyyy-MM-dd"，如"2015-3-8"得"2015-03-08"。不是日期返回null
	 */
	public static String formatDate(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Non-lenient parsing rejects values such as month 13 instead of rolling them into the
			// next year.
			sdf.setLenient(false);
			// Formatting the parsed date again is what pads single digits to two.
			return sdf.format(sdf.parse(date));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 时间规整为"HH:mm"，如"8:05"得"08:05"。不是时间返回null
	 */
	public static String formatTime(String time) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			sdf.setLenient(false);
			return sdf.format(sdf.parse(time));
		} catch (Exception e) {
			return null;
		}
	}

}
