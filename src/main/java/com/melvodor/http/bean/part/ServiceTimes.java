package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * One service day of an order: its time and status (1 not done, 2 done, 3 waiting for the user's
 * confirmation).
 */
public class ServiceTimes extends Entity {

	@SerializedName("time")
	private String time;
	@SerializedName("status")
	private int status;

	public String getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}
}
