package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.Favourite;

import java.util.List;

/**
 * The user's favourites, one page of them; getResult returns this page itself.
 */
public class FavouriteListPage extends CommonPaperPage implements ListEntity<Favourite> {

	private static final long serialVersionUID = 1L;

	@SerializedName("favorite_list")
	private List<Favourite> list;

	@Override
	public List<Favourite> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
