// Stand-in for the Umeng social SDK: the Sina Weibo platform handler; no sign-in, no network.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super("sina");
	}
}
