// Stand-in for the Alipay demo's signing helper: with no merchant private key here, it signs nothing and says so.
package com.alipay.sdk.pay;

import android.util.Log;

public class AliPayUtil {

	/** 对订单信息签名；没有商户私钥，返回空签名 */
	public static String sign(String content) {
		Log.w("AliPayUtil", "no merchant private key here, order not signed");
		return "";
	}

	/** 签名方式，接在订单信息之后 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
