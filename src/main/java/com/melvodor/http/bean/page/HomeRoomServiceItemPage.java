/*
 * Describes one service item: slide entries plus introduction, notice, comment count and image
 * text, each read by Gson from its JSON key, with plain accessors.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.PageBaseBean;
import com.melvodor.http.bean.part.HomeTopSlide;

import java.util.List;

public class HomeRoomServiceItemPage extends PageBaseBean {

	@SerializedName("top_slide")
	private List<HomeTopSlide> topSlide;
	@SerializedName("introduction")
	private String introduction;
	@SerializedName("notice")
	private String notice;
	/**
	 * Held as a String, so a numeric JSON value arrives as text through Gson and callers must
	 * parse it themselves before any arithmetic.
	 */
	@SerializedName("comment_count")
	private String commentCount;
	/**
	 * Separate key from introduction; both are plain strings with no check on content.
	 */
	@SerializedName("introduction_img")
	private String introductionImg;

	public List<HomeTopSlide> getTopSlide() {
		return topSlide;
	}

	public void setTopSlide(List<HomeTopSlide> topSlide) {
		this.topSlide = topSlide;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getIntroductionImg() {
		return introductionImg;
	}

	public void setIntroductionImg(String introductionImg) {
		this.introductionImg = introductionImg;
	}
}
