package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * The signed-in user's account, as the server returns it for the "my" pages and the login.
 */
public class AccountUser extends Entity {

	@SerializedName("uid")
	private String uid;
	@SerializedName("user_name")
	private String userName;        //昵称
	@SerializedName("tel")
	private String tel;             //手机号
	@SerializedName("portrait")
	private String portrait;        //头像
	/** 1 保密, 2 男, 3 女 (Constants) */
	@SerializedName("sex")
	private int sex;
	@SerializedName("age")
	private int age;
	/** 认证状态: 1 未认证, 2 认证中, other values certified */
	@SerializedName("status")
	private int status;
	/** 职称, named by CommonUtils.getJob */
	@SerializedName("job")
	private int job;
	@SerializedName("consume_ticket_count")
	private int consumeTicketCount; //代金券数量
	@SerializedName("city")
	private String city;            //所在城市
	@SerializedName("hospital")
	private String hospital;        //所在医院名称（护士）

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTel() {
		return tel;
	}

	/**
	 * The phone with its middle four digits hidden, e.g. "138****5678"; shorter numbers are
	 * returned as they are.
	 */
	public String telSecurity() {
		if (tel == null || tel.length() < 11) {
			return tel;
		}
		return tel.substring(0, 3) + "****" + tel.substring(7);
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getStatus() {
		return status;
	}

	public int getJob() {
		return job;
	}

	public int getConsumeTicketCount() {
		return consumeTicketCount;
	}

	public String getCity() {
		return city;
	}

	public String getHospital() {
		return hospital;
	}
}
