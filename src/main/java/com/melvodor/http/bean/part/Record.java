/*
 * Holds one health record, filled by Gson from the JSON key named in each annotation and read back
 * through plain getters.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A health record (档案): the patient's name, sex (1 man, 2 woman), age and illness.
 */
public class Record extends Entity {

	@SerializedName("record_id")
	private int recordId;
	@SerializedName("name")
	private String name;
	@SerializedName("sex")
	private int sex;
	/**
	 * A missing age key leaves the default 0, like any other absent int field here.
	 */
	@SerializedName("age")
	private int age;
	@SerializedName("illness")
	private String illness;

	public int getRecordId() {
		return recordId;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getIllness() {
		return illness;
	}
}
