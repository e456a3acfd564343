package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;

/**
 * The user's course code and the url of its QR code image.
 */
public class CourseCodePage extends PageBaseBean {

	private static final long serialVersionUID = 1L;

	@SerializedName("erwei")
	private String	erwei;	//二维码图片地址
	@SerializedName("code")
	private int		code;	//课程编码

	public String getErwei() {
		return erwei;
	}

	public int getCode() {
		return code;
	}
}
