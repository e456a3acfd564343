/*
 * Reads course_list into HospitalCourse items and serves them through ListEntity, returning itself
 * from getResult.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.HospitalCourse;

import java.util.List;

public class HospitalCoursePage extends CommonPaperPage implements ListEntity<HospitalCourse> {
	/**
	 * Pins the Java serialization version id at 1, used only when the type is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("course_list")
	private List<HospitalCourse> list;

	public void setList(List<HospitalCourse> list) {
		this.list = list;
	}

	@Override
	public List<HospitalCourse> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}

}
