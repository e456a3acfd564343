/*
 * Reads the JSON key city_list into AddressProvice entries; unlike the ListEntity pages it offers
 * no getResult, only a getter and setter.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.part.AddressProvice;

import java.util.List;

public class AddressPage extends CommonPaperPage {

	@SerializedName("city_list")
	private List<AddressProvice> list;

	public List<AddressProvice> getList() {
		return list;
	}

	public void setList(List<AddressProvice> list) {
		this.list = list;
	}

}
