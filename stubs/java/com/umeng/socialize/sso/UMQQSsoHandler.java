// Stand-in for the Umeng social SDK: the QQ platform handler; no sign-in, no network.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super("qq");
	}
}
