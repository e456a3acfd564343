package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * One step of an order's progress, as shown on the order details page.
 */
public class OrderProgress extends Entity {

	@SerializedName("name")
	private String name;
	@SerializedName("time")
	private String time;
	@SerializedName("desc")
	private String desc;
	/** 3: the nurse is on the way, her phone is shown */
	@SerializedName("progress_status")
	private int progress_status;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getDesc() {
		return desc;
	}

	public int getProgress_status() {
		return progress_status;
	}
}
