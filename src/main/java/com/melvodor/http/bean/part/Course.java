package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * The course that a course code adds; is_hospital 1 means the hospital offers a list to choose
 * from.
 */
public class Course extends Entity {

	@SerializedName("course_id")
	private int courseId;
	@SerializedName("is_hospital")
	private int isHospital;

	public int getCourseId() {
		return courseId;
	}

	public int getIs_hospital() {
		return isHospital;
	}
}
