// Stand-in for the Umeng social SDK: the Tencent Weibo platform handler; no sign-in, no network.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super("tencent");
	}
}
