/*
 * Pairs the order from order_info with the payment data from pay_info; both are plain references
 * that stay null when the response omits their key.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.PurchaseOrder;
import com.melvodor.http.bean.part.PurchasePayInfo;

public class PurchaseOrderPayPage extends PageBaseBean {

	@SerializedName("order_info")
	private PurchaseOrder order;
	@SerializedName("pay_info")
	private PurchasePayInfo payInfo;

	public PurchaseOrder getOrder() {
		return order;
	}

	public void setOrder(PurchaseOrder order) {
		this.order = order;
	}

	public PurchasePayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PurchasePayInfo payInfo) {
		this.payInfo = payInfo;
	}

}
