/*
 * String parsing, formatting and validation helpers; the numeric parsers fall back to 0, while the
 * fen conversions throw on bad input.
 */
package net.sydavik.zd.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

public class StringUtil {

	/**
	 * 非null、非空串、非"null"
	 */
	public static boolean stringIsValid(String str) {
		// Whitespace is trimmed first, so "  null " counts as invalid too.
		return str != null && !str.trim().equals("") && !str.trim().equals("null");
	}

	public static boolean stringIsNull(String str) {
		return !stringIsValid(str);
	}

	// 转int，不是数字返回0
	public static int getInt(String str) {
		try {
			// Null, blank or out-of-range text all end in the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int toInt(String str) {
		return getInt(str);
	}

	// 转double，不是数字返回0
	public static double getDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 分转元，保留两位小数，如"150"得"1.50"。不是数字时抛出异常
	 */
	public static String changeF2Y(String fen) {
		// Dividing by 100 is always exact; setScale then rounds half up, so "12345" gives "123.45"
		// and "1.235" gives "0.01".
		return new BigDecimal(fen.trim()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString();
	}

	/**
	 * 分转元，保留五位小数
	 */
	public static String changeF2Ysave5(String fen) {
		// Example: "1" gives "0.01000".
		return new BigDecimal(fen.trim()).divide(new BigDecimal(100)).setScale(5, RoundingMode.HALF_UP).toString();
	}

	// 保留两位小数
	public static String decimalFloat(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	/**
	 * 手机号中间四位换成*，如13812345678得138****5678
	 */
	public static String replaceNum(String str) {
		if (str == null) {
			return "";
		}
		// Every run of eleven digits is masked, wherever it stands in the text.
		return str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	public static boolean isMobileNO(String mobile) {
		// Exactly 11 digits, starting with 1 and then 3 to 9.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 由字母和数字组成的随机串
	 */
	public static String getStringRandom(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is drawn from 62 letters and digits with java.util.Random.
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * 取地址中的文件名，不带扩展名，如".../a/pic.jpg"得"pic"
	 */
	public static String getImageNameByUrl(String url) {
		String name = getBannerNameByUrl(url);
		if (name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps names like ".png" whole, and a name with no dot is returned as it is.
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * 取地址中的文件名，带扩展名，如".../a/pic.jpg"得"pic.jpg"
	 */
	public static String getBannerNameByUrl(String url) {
		if (url == null) {
			return null;
		}
		// With no slash, lastIndexOf gives -1 and the whole string is returned.
		return url.substring(url.lastIndexOf('/') + 1);
	}

}
