/*
 * Binds the generic JSON key list to PurchasePayComment items and exposes them through ListEntity,
 * with getResult returning this page itself.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.PurchasePayComment;

import java.util.List;

public class HomeRoomSerivceCommentPage extends CommonPaperPage implements ListEntity<PurchasePayComment> {

	@SerializedName("list")
	private List<PurchasePayComment> list;

	@Override
	public List<PurchasePayComment> getList() {
		return list;
	}

	public void setList(List<PurchasePayComment> list) {
		this.list = list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
