package com.melvodor.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every server answer: the success flag, its result code (0 on success) and message.
 */
public class PageBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("success")
	private boolean success;        //是否成功
	@SerializedName("result_code")
	private int     resultCode;     //结果码，0为成功
	@SerializedName("result_msg")
	private String  resultMsg;      //结果信息

	public boolean isSuccess() {
		return success;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

}
