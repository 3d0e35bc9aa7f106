// Stand-in for the Umeng social SDK: a share service's settings (SMS and mail switches, sign-in handlers).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private boolean mShareSms;
	private boolean mShareMail;
	// 授权 handler，按请求码
	private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();

	public void setShareSms(boolean share) {
		mShareSms = share;
	}

	public boolean isShareSms() {
		return mShareSms;
	}

	public void setShareMail(boolean share) {
		mShareMail = share;
	}

	public boolean isShareMail() {
		return mShareMail;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	/** 请求码对应的 handler，没有则 null */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}
}
