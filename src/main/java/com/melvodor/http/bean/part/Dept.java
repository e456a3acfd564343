/*
 * Gson-mapped hospital department, as listed in DeptPage's department_list.
 */
package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A department of a hospital.
 */
public class Dept extends Entity {

	/**
	 * Kept as a string, unlike Hospital's int id.
	 */
	@SerializedName("department_id")
	private String departmentId;    //科室ID
	@SerializedName("name")
	private String name;            //科室名称

	public String getDepartmentId() {
		return departmentId;
	}

	public String getName() {
		return name;
	}

}
