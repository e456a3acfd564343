package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A nurse, as listed on a custom order and as shown on her profile page.
 */
public class NurseInfo extends Entity {

	@SerializedName("uid")
	private int uid;
	@SerializedName("user_name")
	private String userName;
	@SerializedName("portrait")
	private String portrait;
	@SerializedName("tel")
	private String tel;
	/** 职称, named by CommonUtils.getJob */
	@SerializedName("job")
	private int job;
	/** 年资 */
	@SerializedName("career")
	private int career;
	/** 认证状态, named by CommonUtils.getShenfen */
	@SerializedName("status")
	private int status;
	@SerializedName("hospital")
	private Hospital hospital;
	/** 个人公告 */
	@SerializedName("notice")
	private String notice;
	/** 个人简介 */
	@SerializedName("desc")
	private String desc;

	public int getUid() {
		return uid;
	}

	public String getName() {
		return userName;
	}

	public String getUser_name() {
		return userName;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getTel() {
		return tel;
	}

	public int getJob() {
		return job;
	}

	public int getCareer() {
		return career;
	}

	public int getStatus() {
		return status;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public String getNotice() {
		return notice;
	}

	public String getDesc() {
		return desc;
	}
}
