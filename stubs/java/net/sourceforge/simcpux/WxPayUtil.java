// Stand-in for the WeChat-pay demo's helper: builds the pay request from the prepay id and hands it to the WeChat API.
package net.sourceforge.simcpux;

import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.UUID;

public class WxPayUtil {

	// 未配置微信 AppID，也没有商户密钥，请求不签名
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	/** 由服务器下发的预支付id生成支付请求 */
	public static PayReq genPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		return req;
	}

	/** 发起微信支付；没装微信则不发 */
	public static void sendPayReq(IWXAPI api, PayReq req) {
		if (!api.isWXAppInstalled()) {
			Log.w("WxPayUtil", "WeChat not installed, pay request not sent");
			return;
		}
		api.sendReq(req);
	}
}
