package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A course that a hospital holds, named for the picker; its code becomes the current course.
 */
public class HospitalCourse extends Entity {

	@SerializedName("code")
	private int		code;	//课程编码
	@SerializedName("name")
	private String	name;	//课程名称

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
