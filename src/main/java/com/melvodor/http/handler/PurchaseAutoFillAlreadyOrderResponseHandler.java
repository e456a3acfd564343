/*
 * Prefills the order form from the first order of the returned list: address, better address,
 * phone, contact and city. A null or empty list leaves the form as it was.
 */
package com.melvodor.http.handler;

import com.melvodor.fragment.PurchaseOrderFillFragment;
import com.melvodor.http.bean.page.PurchaseOrderPage;
import com.melvodor.http.bean.part.PurchaseOrder;

import java.util.List;

public class PurchaseAutoFillAlreadyOrderResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderFillFragment, PurchaseOrderPage> {

	@Override
	public void deal() {
		List<PurchaseOrder> list = page.getList();
		if(list != null && !list.isEmpty()){
			PurchaseOrder order = list.iterator().next();  
			caller.getOrderSite().setText(order.getAddress());
			caller.getOrderBetterSite().setText(order.getBetterAddress());
			caller.getOrderPhone().setText(order.getTel());
			caller.getOrderContacts().setText(order.getPersonContact());
			
			// set city
			caller.setCity(order.getCity());
		}
	}

}
