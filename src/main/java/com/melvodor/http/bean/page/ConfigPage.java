/*
 * Carries one string read from JSON key service_tel, stored as text with no format checks.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;

public class ConfigPage extends PageBaseBean {
	@SerializedName("service_tel")
	private String serviceTel;

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}
}
