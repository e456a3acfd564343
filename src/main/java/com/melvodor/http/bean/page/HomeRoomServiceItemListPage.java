/*
 * Same list pattern for HomeRoomServiceItem entries under JSON key list; getList returns the
 * stored reference and getResult returns this instance.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.HomeRoomServiceItem;

import java.util.List;

public class HomeRoomServiceItemListPage extends CommonPaperPage implements ListEntity<HomeRoomServiceItem>{

	@SerializedName("list")
	private List<HomeRoomServiceItem> list;

	@Override
	public List<HomeRoomServiceItem> getList() {
		return list;
	}

	public void setList(List<HomeRoomServiceItem> list) {
		this.list = list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
