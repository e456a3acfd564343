package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.Message;

import java.util.List;

/**
 * A page of the user's messages; getResult returns this page itself.
 */
public class AccountMessagePage extends CommonPaperPage implements ListEntity<Message> {

	@SerializedName("message_list")
	private List<Message> list;

	@Override
	public List<Message> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
