/*
 * Fills the pay result page from the fetched order: name, service time, address, phone and paid
 * price, then the ticket row, which is hidden when the order carries no ticket.
 */
package com.melvodor.http.handler;

import android.view.View;

import com.melvodor.common.Constants;
import com.melvodor.fragment.PurchaseOrderPayResultFragment;
import com.melvodor.http.bean.page.PurchaseOrderInfoPage;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.melvodor.http.bean.part.PurchasePayTicket;

/**
 * Fills the pay result page (success or fails) from the order.
 */
public class PurchaseOrderPayResultHandler extends
		MyBaseHttpResponseHandler<PurchaseOrderPayResultFragment, PurchaseOrderInfoPage> {

	@Override
	public void deal() {
		PurchaseOrder order = page.getOrder();
		caller.getNameText().setText(order.getName());
		caller.getTimeText().setText(order.serviceTimeMinute());
		caller.getSiteText().setText(order.address());
		caller.getTelText().setText(order.getTel());
		caller.getPayPriceText().setText(order.payPrice());

		PurchasePayTicket ticket = order.getTicket();
		if (ticket == null) {
			caller.getTicketLayout().setVisibility(View.GONE);
		} else {
			caller.getTicketLayout().setVisibility(View.VISIBLE);
			caller.getTicketText().setText(ticket.getName());
			// Falls back to other when no TicketType code matches; the loop does not break, so if
			// several match, the last in declaration order wins.
			Constants.TicketType type = Constants.TicketType.other;
			for (Constants.TicketType t : Constants.TicketType.values()) {
				if (t.getType() == ticket.getTicketType()) {
					type = t;
				}
			}
			// The label is the matched type's name followed by a full-width colon.
			caller.getTicketTitleText().setText(type.getName() + "：");
		}
	}

}
