// Stand-in for the Umeng social SDK: base of the platform handlers; it registers the platform and signs in nowhere.
package com.umeng.socialize.sso;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class UMSsoHandler {

	// 已加入分享面板的平台，按平台名
	private static final Map<String, UMSsoHandler> sPlatforms = new LinkedHashMap<String, UMSsoHandler>();

	protected String mPlatform;

	protected UMSsoHandler(String platform) {
		mPlatform = platform;
	}

	public String getPlatform() {
		return mPlatform;
	}

	/** 授权回调所用的请求码，每个平台一个 */
	public int getRequestCode() {
		return mPlatform.hashCode() & 0xffff;
	}

	/** 把平台加入分享面板（同名平台后加的替换先加的） */
	public void addToSocialSDK() {
		sPlatforms.put(mPlatform, this);
	}

	public static List<UMSsoHandler> getPlatforms() {
		return new ArrayList<UMSsoHandler>(sPlatforms.values());
	}

	/** 替身从不发起授权，回调无事可做 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
