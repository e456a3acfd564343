package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * One guide article or video: its text, page url and whether the user has it as a favourite.
 */
public class News extends Entity {

	@SerializedName("news_id")
	private int		newsId;		//资讯ID
	@SerializedName("name")
	private String	name;		//标题
	@SerializedName("desc")
	private String	desc;		//简介
	@SerializedName("content")
	private String	content;	//正文
	@SerializedName("url")
	private String	url;		//页面地址
	/** 1: course article, otherwise the favourite type sent back to the server */
	@SerializedName("type")
	private int		type;		//类型
	/** 0: not a favourite, 1: a favourite */
	@SerializedName("favorite")
	private int		favorite;	//是否收藏

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
}
