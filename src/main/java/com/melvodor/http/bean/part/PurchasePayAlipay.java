package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * Alipay's part of the pay info: the signed order string handed to the Alipay SDK.
 */
public class PurchasePayAlipay extends Entity {

	@SerializedName("order_string")
	private String orderString;

	public String getOrderString() {
		return orderString;
	}
}
