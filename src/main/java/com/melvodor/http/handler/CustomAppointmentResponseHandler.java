/*
 * Hands the parsed PurchaseOrderInfoPage straight to the caller fragment's onRequestResonse, with
 * no processing here.
 */
package com.melvodor.http.handler;

import com.melvodor.base.BaseProgressFragment;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;

public class CustomAppointmentResponseHandler extends MyBaseHttpResponseHandler<BaseProgressFragment, PurchaseOrderInfoPage> {

    @Override
    public void deal() {
        caller.onRequestResonse(page);
    }

}
