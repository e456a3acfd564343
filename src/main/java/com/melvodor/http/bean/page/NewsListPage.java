/*
 * Gson-mapped page of news read from news_list, with the total count inherited from
 * CommonPaperPage.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.News;

import java.util.List;

/**
 * One page of guide news; getResult returns this page itself.
 */
public class NewsListPage extends CommonPaperPage implements ListEntity<News> {

	private static final long serialVersionUID = 1L;

	@SerializedName("news_list")
	private List<News> list;

	@Override
	public List<News> getList() {
		return list;
	}

	/**
	 * Returns itself because the paging total is this object's inherited totalCount.
	 */
	@Override
	public CommonPaperPage getResult() {
		return this;
	}
}
