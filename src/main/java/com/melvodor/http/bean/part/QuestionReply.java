package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A reply to a question. Status 0 open, 1 accepted, 2 accepted and thanked.
 */
public class QuestionReply extends Entity {

	@SerializedName("reply_id")
	private String replyId;         //回复ID
	@SerializedName("content")
	private String content;         //回复内容
	@SerializedName("reply_time")
	private long replyTime;          //回复时间（秒）
	@SerializedName("status")
	private int status;             //状态
	@SerializedName("user")
	private AccountUser user;       //回复人

	public String getReplyId() {
		return replyId;
	}

	public String getContent() {
		return content;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public int getStatus() {
		return status;
	}

	public AccountUser getUser() {
		return user;
	}

}
