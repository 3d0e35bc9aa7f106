// Stand-in for the Alipay SDK: billing is not rebuilt, so every payment comes back as not made.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** 发起支付，返回 resultStatus={..};memo={..};result={..} 形式的结果；这里一律未支付 */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={未接入支付宝，未支付};result={}";
	}
}
