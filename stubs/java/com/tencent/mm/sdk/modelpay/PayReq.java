// Stand-in for the WeChat SDK (libammsdk): a pay request, only the fields WxPayUtil fills.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	public String appId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
}
