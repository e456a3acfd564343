package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.Record;

import java.util.List;

/**
 * A page of the user's health records; getResult returns this page itself.
 */
public class RecordListPage extends CommonPaperPage implements ListEntity<Record> {

	@SerializedName("record_list")
	private List<Record> list;

	@Override
	public List<Record> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
