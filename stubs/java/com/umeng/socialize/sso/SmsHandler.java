// Stand-in for the Umeng social SDK: the SMS platform handler; no sign-in, no network.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
		super("sms");
	}
}
