package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * One entry of the home service list: icon, name and the service type a tap opens.
 */
public class HomeService extends Entity {

	@SerializedName("icon")
	private String icon;
	@SerializedName("name")
	private String name;
	/** 1 nurse, 2 health, 6 question */
	@SerializedName("type")
	private int type;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
