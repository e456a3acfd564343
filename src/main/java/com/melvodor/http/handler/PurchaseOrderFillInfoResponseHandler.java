/*
 * Loads an existing order into the order form. It sets up the price-change view first, then the
 * address, phone, contact and city. It follows with the service type and item id, the name, and
 * the email and head-count fields that depend on the service type.
 */
package com.melvodor.http.handler;

import android.view.View;

import com.melvodor.common.Constants;
import com.melvodor.fragment.PurchaseOrderFillFragment;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;
import com.melvodor.http.bean.part.PurchaseOrder;

public class PurchaseOrderFillInfoResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderFillFragment, PurchaseOrderInfoPage> {

	@Override
	public void deal() {
		PurchaseOrder order = page.getOrder();
		
		// handler price change view
		caller.handlerChangeOrderPrice();
		
		// text view
		caller.getOrderSite().setText(order.getAddress());
		caller.getOrderBetterSite().setText(order.getBetterAddress());
		caller.getOrderPhone().setText(order.getTel());
		caller.getOrderContacts().setText(order.getPersonContact());
		caller.setCity(order.getCity());
		
		// type
		caller.setServiceType(order.getServiceType());
		caller.setServiceItemId(order.getServiceItemId());
		
		// goods name
		caller.getOrderName().setText(order.getName());
		
		// 服务类型为4时显示邮箱输入
		if(Constants.HOME_SERVICE_HEALTH_COMPANY == order.getServiceType()) {
			caller.getOrderEMailLayout().setVisibility(View.VISIBLE);
			
			caller.getOrderPeopleNumText().setText(String.valueOf(Constants.ORDER_MIN_NUMBER_COMPANY));
		} else {
			caller.getOrderEMailLayout().setVisibility(View.GONE);
			
			caller.getOrderPeopleNumText().setText(String.valueOf(Constants.ORDER_MIN_NUMBER_PERSON));
		}
	}

}
