/*
 * Holds four price figures for an order, each an int read from its JSON key, so a missing key
 * yields 0. The class does no arithmetic and enforces no relation between them; they are stored
 * exactly as received. A decimal such as 12.5 in any of these keys makes Gson fail to parse, since
 * the fields are int.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;

public class OrderPricePage extends PageBaseBean {

	@SerializedName("price")
	private int price;
	@SerializedName("origin_price")
	private int originPrice;
	@SerializedName("distance_price")
	private int distancePrice;
	@SerializedName("reduce_price")
	private int reducePrice;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(int originPrice) {
		this.originPrice = originPrice;
	}

	public int getDistancePrice() {
		return distancePrice;
	}

	public void setDistancePrice(int distancePrice) {
		this.distancePrice = distancePrice;
	}

	public int getReducePrice() {
		return reducePrice;
	}

	public void setReducePrice(int reducePrice) {
		this.reducePrice = reducePrice;
	}

}
