package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;

/**
 * Paging part of a list answer: the total count of items on the server.
 */
public class CommonPaperPage extends PageBaseBean {

	private static final long serialVersionUID = 1L;

	@SerializedName("total_count")
	private int totalCount;         //总条数

	public int getTotalCount() {
		return totalCount;
	}

}
