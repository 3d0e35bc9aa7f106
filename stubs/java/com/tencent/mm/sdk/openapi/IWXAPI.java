// Stand-in for the WeChat SDK (libammsdk): the API to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	/** 是否装有微信 */
	public boolean isWXAppInstalled();

	/** 把请求交给微信，成功交出返回 true */
	public boolean sendReq(PayReq req);
}
