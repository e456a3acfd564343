/*
 * After a successful cancel response, tells the order list fragment to run cancelOrder.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.list.PurchaseOrderFragment;
import com.melvodor.http.bean.page.CommonPage;

public class PurchaseOrderCancelResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderFragment, CommonPage> {

	@Override
	public void deal() {
		caller.cancelOrder();
	}

}
