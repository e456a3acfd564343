/*
 * Push payload filled by Gson, with each field read from the JSON key named in its annotation.
 */
package com.gartavo.push;

import com.google.gson.annotations.SerializedName;

public class UmentPushActionBean {
	@SerializedName("action_type")
	private int actionType;
	@SerializedName("book_id")
	private int bookId;
	@SerializedName("url")
	private String url;
	@SerializedName("title")
	private String title;
	/**
	 * The field name and its JSON key must stay exactly as written for the payload to map.
	 */
	@SerializedName("sorce")
	private String sorce;
	
	public int getActionType() {
		return actionType;
	}
	
	public int getBookId() {
		return bookId;
	}
	
	public String getUrl() {
		return url;
	}
	public String getTitle() {
		return title;
	}

	public String getSorce() {
		return sorce;
	}
}
