/*
 * Gson-mapped hospital with contact data, coordinates and city address code; setters for id and
 * name let code build an entry locally, such as the id 0 entry standing for all hospitals of a
 * city.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A hospital of the question pages: id 0 stands for "all hospitals" of a city.
 */
public class Hospital extends Entity {

	/**
	 * 0 marks the "all hospitals" entry, so it cannot also stand for one real hospital.
	 */
	@SerializedName("hospital_id")
	private int hospitalId;         //医院ID
	@SerializedName("name")
	private String name;            //医院名称
	@SerializedName("tel")
	private String tel;             //电话
	/**
	 * Level stays text as sent, not a number.
	 */
	@SerializedName("level")
	private String level;           //等级
	@SerializedName("address")
	private String address;         //地址
	@SerializedName("latitude")
	private double latitude;        //纬度
	@SerializedName("longitude")
	private double longitude;       //经度
	/**
	 * Code of the city the hospital lies in, the same kind of code AddressCity holds.
	 */
	@SerializedName("address_code")
	private int addressCode;        //城市编码

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public String getLevel() {
		return level;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getAddressCode() {
		return addressCode;
	}

}
