/*
 * Wraps the update_info object as a Package from the part package, written with its full name
 * because the simple name Package also names java.lang.Package.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;

/**
 * 检查数据包更新
 * 
 *
 */
public class PackagePage extends PageBaseBean {

	@SerializedName("update_info")
	private com.melvodor.http.bean.part.Package data;

	public com.melvodor.http.bean.part.Package getData() {
		return data;
	}

	public void setData(com.melvodor.http.bean.part.Package data) {
		this.data = data;
	}

}
