/*
 * Binds reason_list to CancelReason items and satisfies ListEntity, so callers read the items
 * through getList and get this page itself back from getResult.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.CancelReason;

import java.util.List;

public class CancelReasonPage extends CommonPaperPage implements ListEntity<CancelReason> {
	@SerializedName("reason_list")
	private List<CancelReason> list;

	@Override
	public List<CancelReason> getList() {
		return list;
	}

	public void setList(List<CancelReason> list) {
		this.list = list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
