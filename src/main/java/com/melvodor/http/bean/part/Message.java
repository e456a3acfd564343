package com.melvodor.http.bean.part;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.Entity;

/**
 * A message to the user: message_type "1" is a system message, type "8" a question message.
 */
public class Message extends Entity {

	@SerializedName("message_id")
	private int messageId;
	@SerializedName("message_type")
	private String messageType;
	@SerializedName("type")
	private String type;
	@SerializedName("content")
	private String content;
	/** Seconds since the epoch, as text */
	@SerializedName("time")
	private String time;
	/** 0 未读, other values 已读 */
	@SerializedName("is_read")
	private int isRead;

	public int getMessageId() {
		return messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getIsRead() {
		return isRead;
	}
}
