/*
 * Gathers one screen's response: two int values, nav tabs, slides, department and hospital
 * objects, a course name, a childbirth object and education categories, each filled by Gson from
 * its snake_case key. Accessors store and return references unchanged, with no copying or checks,
 * so missing keys leave objects null and ints at 0.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.Childbirth;
import com.melvodor.http.bean.part.CourseCategory;
import com.melvodor.http.bean.part.Dept;
import com.melvodor.http.bean.part.HomeTopSlide;
import com.melvodor.http.bean.part.Hospital;
import com.melvodor.http.bean.part.ZhinanTab;

import java.util.ArrayList;
import java.util.List;

public class ZhinanHomePage extends PageBaseBean {
	/**
	 * Held as an int rather than a boolean, so Gson expects a JSON number here; a JSON true or
	 * false fails to parse, and a missing key leaves 0.
	 */
	@SerializedName("has_education")
	private int hasEducation;
	/**
	 * Declared as ArrayList rather than List, so Gson builds an ArrayList and the getter and
	 * setter require that concrete type.
	 */
	@SerializedName("nav_info")
	private ArrayList<ZhinanTab> navInfo;
	@SerializedName("top_slide")
	private List<HomeTopSlide> slide;
	@SerializedName("department_info")
	private Dept dept;
	@SerializedName("hospital_info")
	private Hospital hospital;
	/**
	 * The Java name keeps the underscore of the JSON key, so its accessors are getIs_gyn and
	 * setIs_gyn; as an int, an absent key reads as 0.
	 */
	@SerializedName("is_gyn")
	private int is_gyn;
	@SerializedName("course_name")
	private String course_name;
	@SerializedName("childbirth")
	private Childbirth childbirth;
	@SerializedName("education_type_list")
	private List<CourseCategory> educationTypeList;

	public int getIs_gyn() {
		return is_gyn;
	}

	public void setIs_gyn(int is_gyn) {
		this.is_gyn = is_gyn;
	}

	public Childbirth getChildbirth() {
		return childbirth;
	}

	public void setChildbirth(Childbirth childbirth) {
		this.childbirth = childbirth;
	}

	public List<CourseCategory> getEducationTypeList() {
		return educationTypeList;
	}

	public void setEducationTypeList(List<CourseCategory> educationTypeList) {
		this.educationTypeList = educationTypeList;
	}

	public List<HomeTopSlide> getSlide() {
		return slide;
	}

	public void setSlide(List<HomeTopSlide> slide) {
		this.slide = slide;
	}

	public Dept getDept() {
		return dept;
	}

	public void setDept(Dept dept) {
		this.dept = dept;
	}

	public ArrayList<ZhinanTab> getNavInfo() {
		return navInfo;
	}

	public void setNavInfo(ArrayList<ZhinanTab> navInfo) {
		this.navInfo = navInfo;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public int getHasEducation() {
		return hasEducation;
	}

	public void setHasEducation(int hasEducation) {
		this.hasEducation = hasEducation;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
}
