package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.PurchaseOrder;

import java.util.List;

/**
 * A page of the user's orders; serves the order list and the order form's autofill alike.
 */
public class PurchaseOrderPage extends CommonPaperPage implements ListEntity<PurchaseOrder> {

	@SerializedName("order_list")
	private List<PurchaseOrder> list;

	@Override
	public List<PurchaseOrder> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
