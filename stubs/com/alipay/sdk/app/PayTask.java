/*
 * Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask). Billing is not rebuilt: every
 * payment answers unpaid (resultStatus 6001) unless a test has set PayTask.paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order and answers the result string "resultStatus={..};memo={..};result={..}".
 */
public class PayTask {
	/** Test switch: true makes payments succeed (9000). Only test code sets it. */
	public static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return "resultStatus={4000};memo={订单信息为空};result={}";
		}
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={未支付};result={}";
	}
}
