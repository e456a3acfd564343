package com.melvodor.http.handler;

import com.gartavo.pay.weichat.WeichatPayHelper;
import com.melvodor.fragment.PurchaseOrderPayFragment;
import com.melvodor.http.bean.page.PurchaseOrderPayPage;

/**
 * Hands the WeChat prepay order to WeChat; keeps the order id and pay type for
 * WXPayEntryActivity, which gets WeChat's answer.
 */
public class PurchaseOrderPayWeichatResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderPayFragment, PurchaseOrderPayPage> {

	private static String orderId;
	private static int payType;

	@Override
	public void deal() {
		orderId = caller.getOrderId();
		payType = caller.getPayType();
		WeichatPayHelper.getInstance().pay(caller.getActivity(), page.getPayInfo().getWeichat());
	}

	/** The order last sent to WeChat. */
	public static String gainOrderId() {
		return orderId;
	}

	public static int gainPayType() {
		return payType;
	}

}
