package com.melvodor.http.handler;

import com.melvodor.fragment.PurchaseOrderPayFragment;
import com.melvodor.http.bean.page.OrderPricePage;
import com.melvodor.util.CommonUtils;

/**
 * Shows the price to pay after the chosen ticket and keeps it for the payment.
 */
public class PurchaseOrderPayPriceResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderPayFragment, OrderPricePage> {

	@Override
	public void deal() {
		caller.setPayPrice(page.getPrice());
		caller.getPayPriceText().setText(CommonUtils.convertPrice(page.getPrice()));
	}

}
