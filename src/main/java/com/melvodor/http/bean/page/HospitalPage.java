package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.Hospital;

import java.util.List;

/**
 * A page of hospitals; getResult returns this page as its own paging result.
 */
public class HospitalPage extends CommonPaperPage implements ListEntity<Hospital> {

	private static final long serialVersionUID = 1L;

	@SerializedName("hospital_list")
	private List<Hospital> list;

	@Override
	public List<Hospital> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}

}
