package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A course category of the guide: either a folder of further categories (is_article 0) or an
 * article with its text and url.
 */
public class CourseCategory extends Entity {

	@SerializedName("education_type_id")
	private int		educationTypeId;	//分类ID
	@SerializedName("name")
	private String	name;				//名称
	@SerializedName("logo")
	private String	logo;				//图标
	@SerializedName("desc")
	private String	desc;				//简介
	@SerializedName("content")
	private String	content;			//正文
	@SerializedName("url")
	private String	url;				//页面地址
	@SerializedName("favorite")
	private int		favorite;			//是否收藏
	/** 0: opens a further course list, otherwise an article */
	@SerializedName("is_article")
	private int		isArticle;			//是否文章
	/** Local selection mark of the grid: 1 selected, 0 not */
	@SerializedName("status")
	private int		status;

	public int getEducationTypeId() {
		return educationTypeId;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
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

	public int getFavorite() {
		return favorite;
	}

	public int getIsArticle() {
		return isArticle;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
