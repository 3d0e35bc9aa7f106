// Stand-in for the Umeng social SDK: the email platform handler; no sign-in, no network.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {

	public EmailHandler() {
		super("email");
	}
}
