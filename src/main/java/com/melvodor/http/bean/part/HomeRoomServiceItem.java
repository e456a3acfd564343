/*
 * Gson-mapped service item whose prices arrive as whole cents; price and marketPrice turn them
 * into display text through CommonUtils.convertPrice, while the other getters return the raw
 * fields.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;
import com.melvodor.util.CommonUtils;

/**
 * One service item of a home service list (nurse, health or company), with its prices in cents.
 */
public class HomeRoomServiceItem extends Entity {

	@SerializedName("service_item_id")
	private int serviceItemId;
	@SerializedName("service_type")
	private int serviceType;
	@SerializedName("name")
	private String name;
	@SerializedName("icon")
	private String icon;
	@SerializedName("slogan")
	private String slogan;
	@SerializedName("desc")
	private String desc;
	/** 服务时长, shown as is */
	@SerializedName("service_duration")
	private String duration;
	/**
	 * Cents as an int; price() is its only reader, so the raw number never leaves this class.
	 */
	@SerializedName("price")
	private int price;
	@SerializedName("market_price")
	private int marketPrice;

	public int getServiceItemId() {
		return serviceItemId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getDesc() {
		return desc;
	}

	public String getDuration() {
		return duration;
	}

	public String price() {
		return CommonUtils.convertPrice(price);
	}

	/**
	 * Formatted the same way as price(), from the market_price cents.
	 */
	public String marketPrice() {
		return CommonUtils.convertPrice(marketPrice);
	}
}
