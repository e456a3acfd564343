/*
 * Gson-mapped city entry with its numeric address code and name; its setters also let code build
 * or change a city without the server.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A city with its address code.
 */
public class AddressCity extends Entity {

	/**
	 * Holds the same kind of city code (城市编码) as Hospital's address_code.
	 */
	@SerializedName("address_code")
	private int addressCode;        //城市编码
	@SerializedName("name")
	private String name;            //城市名称

	public int getAddressCode() {
		return addressCode;
	}

	public void setAddressCode(int addressCode) {
		this.addressCode = addressCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
