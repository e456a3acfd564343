package com.melvodor.http.handler;

import com.gartavo.pay.PayResultListener;
import com.gartavo.pay.alipay.AlipayPayHelper;
import com.melvodor.fragment.PurchaseOrderPayFragment;
import com.melvodor.http.bean.page.PurchaseOrderPayPage;

/**
 * Hands the signed order string to Alipay and opens the pay result page it answers with.
 */
public class PurchaseOrderPayAlipayResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderPayFragment, PurchaseOrderPayPage> {

	@Override
	public void deal() {
		AlipayPayHelper.getInstance().pay(caller.getActivity(), page.getPayInfo().getAlipay().getOrderString(),
				new PayResultListener() {
					@Override
					public void onPaySuccess() {
						caller.goToPayResultSuccess();
					}

					@Override
					public void onPayFails() {
						caller.goToPayResultFails();
					}
				});
	}

}
