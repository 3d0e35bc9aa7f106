// Stand-in for the Alipay demo's PayResult: parses the key={value}; result string that PayTask.pay returns.
package com.alipay.sdk.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResult {

	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)");

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = ITEM.matcher(rawResult);
		while (m.find()) {
			// A memo is matched but dropped here; the Alipay demo's PayResult also keeps it.
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
