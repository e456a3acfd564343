/*
 * Stand-in for the WeChat SDK's payment request (com.tencent.mm.sdk.modelpay.PayReq).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Asks WeChat to pay a prepaid order.
 */
public class PayReq extends BaseReq {
	/** Type of the response a payment gets. */
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
