/*
 * Passes the parsed OrderPricePage to PurchaseOrderFillFragment's changeOrderPrice, which applies
 * the new price there.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.PurchaseOrderFillFragment;
import com.melvodor.http.bean.page.OrderPricePage;

/**
 * 更新订单价格
 *
 */
public class ChangeOrderPriceResponseHandler extends MyBaseHttpResponseHandler<PurchaseOrderFillFragment, OrderPricePage> {

    @Override
    public void deal() {
        caller.changeOrderPrice(page);
    }

}
