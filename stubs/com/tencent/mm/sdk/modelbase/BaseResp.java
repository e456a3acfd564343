/*
 * Stand-in for the WeChat SDK's response (com.tencent.mm.sdk.modelbase.BaseResp).
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: its type (5 for a payment) and an error code (0 is success).
 */
public class BaseResp {
	public int errCode;
	public String errStr;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
