/*
 * Gson-mapped answer holding one nurse's profile under the nurse key, beside the inherited success
 * envelope.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.NurseInfo;

/**
 * 护士个人资料
 */
public class NurseInfoPage extends PageBaseBean {

	@SerializedName("nurse")
	private NurseInfo nurse;

	public NurseInfo getNurse() {
		return nurse;
	}
}
