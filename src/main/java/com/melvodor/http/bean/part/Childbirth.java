package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * The user's due date record: the date in seconds, days left, status and the texts the course
 * home shows.
 */
public class Childbirth extends Entity {

	/** Due date in seconds */
	@SerializedName("time")
	private long	time;		//预产期
	@SerializedName("day")
	private int		day;		//距预产期天数
	/** 1: delivered, 5: preparing for pregnancy, otherwise pregnant */
	@SerializedName("status")
	private int		status;		//状态
	@SerializedName("week")
	private String	week;		//孕周
	@SerializedName("content")
	private String	content;	//说明

	public long getTime() {
		return time;
	}

	public int getDay() {
		return day;
	}

	public int getStatus() {
		return status;
	}

	public String getWeek() {
		return week;
	}

	public String getContent() {
		return content;
	}
}
