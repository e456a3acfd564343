/*
 * Pairs an order from order_info with a ticket_list; the ticket key and element type match
 * AccountConsumeTicketPage, but this class is not a ListEntity and has no getResult.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.melvodor.http.bean.part.PurchasePayTicket;

import java.util.List;

public class PurchasePayPage extends PageBaseBean {

	@SerializedName("order_info")
	private PurchaseOrder order;
	@SerializedName("ticket_list")
	private List<PurchasePayTicket> ticketList;
	
	public PurchaseOrder getOrder() {
		return order;
	}

	public void setOrder(PurchaseOrder order) {
		this.order = order;
	}

	public List<PurchasePayTicket> getTicketList() {
		return ticketList;
	}

	public void setTicketList(List<PurchasePayTicket> ticketList) {
		this.ticketList = ticketList;
	}

}
