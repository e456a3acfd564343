package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.Dept;

import java.util.List;

/**
 * Departments of one hospital; getResult returns this page as its own paging result.
 */
public class DeptPage extends CommonPaperPage implements ListEntity<Dept> {

	private static final long serialVersionUID = 1L;

	@SerializedName("department_list")
	private List<Dept> list;

	@Override
	public List<Dept> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}

}
