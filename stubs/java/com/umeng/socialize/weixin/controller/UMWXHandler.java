// Stand-in for the Umeng social SDK: the WeChat platform handler (chat, or Moments after setToCircle); no sign-in, no network.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
		super("weixin");
	}

	/** true 时分享到朋友圈 */
	public void setToCircle(boolean toCircle) {
		mPlatform = toCircle ? "weixin_circle" : "weixin";
	}
}
