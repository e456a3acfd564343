/*
 * Groups three objects from one response: department_info, hospital_info and course_info, mapped
 * by Gson onto Dept, Hospital and Course. Any key absent from the JSON leaves its field null, so
 * callers must null-check each getter's result.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.Course;
import com.melvodor.http.bean.part.Dept;
import com.melvodor.http.bean.part.Hospital;

public class CourseAddPage extends PageBaseBean {

	@SerializedName("department_info")
	private Dept dept;
	@SerializedName("hospital_info")
	private Hospital hospital;
	@SerializedName("course_info")
	private Course course;

	public Dept getDept() {
		return dept;
	}

	public void setDept(Dept dept) {
		this.dept = dept;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

}
