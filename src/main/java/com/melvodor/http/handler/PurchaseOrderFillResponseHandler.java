package com.melvodor.http.handler;

import android.os.Bundle;

import com.melvodor.common.MyPageHelper;
import com.melvodor.fragment.PurchaseOrderFillFragment;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;

/**
 * After an order is saved, opens the pay page with the new order's id under "order_id". It then
 * finishes the current activity, which takes the fill form off the back stack.
 */
public class PurchaseOrderFillResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderFillFragment, PurchaseOrderInfoPage> {

	@Override
	public void deal() {
		Bundle data = new Bundle();
		data.putString("order_id", page.getOrder().getOrderId());
		MyPageHelper.purchaseOrderPay.showMyPage(caller.getActivity(), data);
		caller.getActivity().finish();
	}

}
