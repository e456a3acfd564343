package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A reason the user may give for cancelling an order; choose marks it picked (1) on the cancel page.
 */
public class CancelReason extends Entity {

	@SerializedName("reason_id")
	private int reasonId;
	@SerializedName("name")
	private String name;
	/** 1 when picked on the page; never sent by the server */
	private int choose;

	public int getReasonId() {
		return reasonId;
	}

	public String getName() {
		return name;
	}

	public int getChoose() {
		return choose;
	}

	public void setChoose(int choose) {
		this.choose = choose;
	}
}
