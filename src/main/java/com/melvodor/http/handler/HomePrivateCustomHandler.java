/*
 * On a successful custom order, opens the customAppointment page with the new order id, then
 * closes the form.
 */
package com.melvodor.http.handler;

import android.os.Bundle;

import com.melvodor.common.MyPageHelper;
import com.melvodor.fragment.HomePrivateCustomFragment;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;

public class HomePrivateCustomHandler extends MyBaseHttpResponseHandler< HomePrivateCustomFragment, PurchaseOrderInfoPage> {

    @Override
    public void deal() {
        Bundle bundle = new Bundle();
        // The order id goes under the key order_id. page.getOrder() must be non-null here, or this
        // line throws.
        bundle.putString("order_id", page.getOrder().getOrderId());
        MyPageHelper.customAppointment.showMyPage(caller.getActivity(), bundle);
        //提交成功，直接关闭当前页面
        caller.getActivity().finish();
    }

}
