/*
 * Holds the city list from JSON key city_list as AddressCity items; the key matches AddressPage
 * but the element type differs.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.part.AddressCity;

import java.util.List;

/**
 * 城市列表
 * 
 *
 */
public class CityPage extends CommonPaperPage {

	@SerializedName("city_list")
	private List<AddressCity> list;

	public List<AddressCity> getList() {
		return list;
	}

	public void setList(List<AddressCity> list) {
		this.list = list;
	}

}
