/*
 * Despite the general name, reads only the JSON key portrait into a single string.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;

/**
 * 返回 字符串 page
 * 
 *
 */
public class StringPage extends PageBaseBean {

	@SerializedName("portrait")
	private String portrait;

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

}
