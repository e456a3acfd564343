package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

import java.util.ArrayList;

/**
 * A question with its asker, hospital, photos, like state and reply count.
 */
public class Question extends Entity {

	@SerializedName("question_id")
	private String questionId;      //问题ID
	@SerializedName("content")
	private String content;         //问题内容
	/**
	 * Seconds since the epoch, as a string of digits.
	 */
	@SerializedName("question_time")
	private String questionTime;    //提问时间
	@SerializedName("reply_count")
	private String replyCount;      //回复数
	@SerializedName("city")
	private String city;            //城市
	@SerializedName("hospital")
	private Hospital hospital;      //医院
	@SerializedName("user")
	private AccountUser user;       //提问人
	/**
	 * 1 when the user asking the list has liked the question, else 0.
	 */
	@SerializedName("good")
	private int good;               //是否已赞
	@SerializedName("goods")
	private int goods;              //赞数
	@SerializedName("photos")
	private ArrayList<String> photos; //图片地址
	@SerializedName("record")
	private Record record;          //健康档案

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestionTime() {
		return questionTime;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public String getCity() {
		return city;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public AccountUser getUser() {
		return user;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public int getGoods() {
		return goods;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public Record getRecord() {
		return record;
	}

}
