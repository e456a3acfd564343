package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * One entry of the user's favourites: the favourite content with its id and type.
 */
public class Favourite extends Entity {

	@SerializedName("favorite_id")
	private int		favoriteId;		//收藏内容ID
	@SerializedName("favorite_type")
	private int		favoriteType;	//收藏类型
	@SerializedName("name")
	private String	name;			//标题
	@SerializedName("desc")
	private String	desc;			//简介
	@SerializedName("content")
	private String	content;		//正文
	@SerializedName("url")
	private String	url;			//页面地址

	public int getFavoriteId() {
		return favoriteId;
	}

	public int getFavoriteType() {
		return favoriteType;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
