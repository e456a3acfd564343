/*
 * Gson-bound page that reads the JSON key ticket_list into PurchasePayTicket items and exposes
 * them through ListEntity; getResult hands back this same object as its CommonPaperPage view.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.PurchasePayTicket;

import java.util.List;

public class AccountConsumeTicketPage extends CommonPaperPage implements ListEntity<PurchasePayTicket>{

	@SerializedName("ticket_list")
	private List<PurchasePayTicket> ticketList;

	@Override
	public List<PurchasePayTicket> getList() {
		return ticketList;
	}

	public void setList(List<PurchasePayTicket> ticketList) {
		this.ticketList = ticketList;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
	
}
