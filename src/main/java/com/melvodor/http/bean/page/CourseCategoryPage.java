/*
 * Reads education_type_list into CourseCategory items and exposes them through ListEntity;
 * getResult returns this same instance, so list and page data come from one object.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.CourseCategory;

import java.util.List;

public class CourseCategoryPage extends CommonPaperPage implements ListEntity<CourseCategory> {

	@SerializedName("education_type_list")
	private List<CourseCategory> list;

	@Override
	public List<CourseCategory> getList() {
		return list;
	}

	public void setList(List<CourseCategory> list) {
		this.list = list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
