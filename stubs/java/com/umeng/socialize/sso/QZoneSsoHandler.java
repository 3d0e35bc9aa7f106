// Stand-in for the Umeng social SDK: the QZone platform handler; no sign-in, no network.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super("qzone");
	}
}
