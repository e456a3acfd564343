/*
 * Gson-mapped share answer: besides the inherited success envelope, it carries the title, text,
 * link and picture urls to share.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;

import java.util.List;

/**
 * What to share: title, text, link and pictures (the first is shared).
 */
public class AccountSharePage extends PageBaseBean {

	@SerializedName("title")
	private String title;
	@SerializedName("content")
	private String content;
	@SerializedName("url")
	private String url;
	@SerializedName("pics")
	private List<String> pics;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Null when the answer has no pics key, as Gson leaves absent fields unset; only the first
	 * picture is shared.
	 */
	public List<String> getPics() {
		return pics;
	}
}
