/*
 * Central constants for server endpoints, storage paths and broadcast actions, all built once when
 * the class is first loaded. The host comes from the system property zd.host and the HTTP port
 * from zd.port, with local defaults. Changing either property after this class has loaded has no
 * effect.
 */
package net.sydavik.zd;

import android.os.Environment;

/**
 * 常量。服务器地址取系统属性 zd.host / zd.port，默认本机。
 */
public class AppConst {

	// 服务器
	public static final String BASE_IP = "http://" + System.getProperty("zd.host", "127.0.0.1") + ":"
			+ System.getProperty("zd.port", "8089");
	// 接口地址，后接加密串
	public static final String BASE_URL = BASE_IP + "/api/";
	/**
	 * Same host and port as BASE_URL. Only the path prefix differs.
	 */
	public static final String REPEAT_SHARE_URL = BASE_IP + "/ali/";
	// 锁屏广告图片目录，后接 imagepath
	public static final String AD_IMG = BASE_IP + "/upload/ads/";

	// MQTT
	public static final String server = System.getProperty("zd.host", "127.0.0.1");
	/**
	 * The MQTT port is fixed and ignores zd.port. Only the host follows the zd.host property.
	 */
	public static final int port = 1883;

	// SD卡根目录，以"/"结尾
	public static final String SDCARD = Environment.getExternalStorageDirectory().toString() + "/";

	// 锁屏广告列表已更新的广播
	public static final String RESAD_ACTION = "net.sydavik.zd.action.RESAD";

	// 网页
	public static final String HOME_URL = BASE_IP + "/web/home.html";
	/**
	 * These page URLs end in "?", so the caller appends query parameters with no separator of its
	 * own.
	 */
	public static final String FEEDBACK_URL = BASE_IP + "/web/feedback.html?";
	public static final String SHARE_HUODONG = BASE_IP + "/web/huodong.html?";
	public static final String SHARE_HUODONG_INCOME = BASE_IP + "/web/huodong_income.html?";
	public static final String FA_HONGBAO = BASE_IP + "/web/hongbao.html?";
	public static final String SHARE_HONGBAO_INCOME = BASE_IP + "/web/hongbao_income.html?";

	// 商城兑换: EXCHANGE_URL + 加密串 + EXCHANGEend_URL + productid
	public static final String EXCHANGE_URL = BASE_IP + "/mall/exchange.html?token=";
	/**
	 * Built as EXCHANGE_URL + token + EXCHANGEend_URL + productid, for example
	 * .../mall/exchange.html?token=abc&productid=7.
	 */
	public static final String EXCHANGEend_URL = "&productid=";
	// 重新支付: EXCHANGE_RES_URL + 加密串 + EXCHANGE_RESEND_URL + orderid
	public static final String EXCHANGE_RES_URL = BASE_IP + "/mall/repay.html?token=";
	/**
	 * Used the same way as EXCHANGEend_URL, but ends the repay URL with the order id.
	 */
	public static final String EXCHANGE_RESEND_URL = "&orderid=";

	// 分享App
	public static final String SHAREAPK_URL = BASE_IP + "/web/download.html";
	public static final String SHAREAPK_TXT = "我在用找到App，锁屏看广告就能赚零花钱，推荐你也来下载：";

}
