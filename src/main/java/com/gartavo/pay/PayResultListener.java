/*
 * Callback that receives the final outcome of a payment attempt.
 */
package com.gartavo.pay;

public interface PayResultListener {
	/**支付成功*/
	void onPaySuccess();
	/**支付失败*/
	void onPayFails();
}
