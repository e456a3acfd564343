package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

import java.util.List;

/**
 * A province of the city list, holding its cities.
 */
public class AddressProvice extends Entity {

	@SerializedName("citys")
	private List<AddressCity> citys;

	public List<AddressCity> getCitys() {
		return citys;
	}

}
