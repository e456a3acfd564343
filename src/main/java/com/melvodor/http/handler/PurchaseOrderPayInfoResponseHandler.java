package com.melvodor.http.handler;

import android.view.View;

import com.gartavo.utils.StringUtils;
import com.melvodor.control.R;
import com.melvodor.fragment.PurchaseOrderPayFragment;
import com.melvodor.http.bean.page.PurchasePayPage;
import com.melvodor.http.bean.part.PurchaseOrder;

/**
 * Fills the pay page with the order and its tickets, then asks for the price to pay.
 */
public class PurchaseOrderPayInfoResponseHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderPayFragment, PurchasePayPage> {

	@Override
	public void deal() {
		PurchaseOrder order = page.getOrder();
		caller.getNameText().setText(order.getName());
		caller.getPriceText().setText(order.price());
		caller.getUserNameText().setText(order.getPersonContact());
		caller.getUserPhoneText().setText(order.getTel());
		caller.getSiteText().setText(order.address());
		caller.getTimeText().setText(order.serviceTimeMinute());
		caller.getTicketText().setText(R.string.str_ticket_empty);
		// a private custom order has no contact person
		caller.getLlPersonContact().setVisibility(StringUtils.isBlank(order.getPersonContact()) ? View.GONE : View.VISIBLE);

		caller.setTickets(page.getTicketList());
		caller.initPayPrice();
	}

}
