package com.gartavo.pay.weichat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WeChat prepay order as the server signs it (the pay info's "wechat"); WeichatPayHelper turns it
 * into the SDK's pay request.
 */
public class WXPayOrder implements Serializable {

	@SerializedName("appid")
	private String appid;
	@SerializedName("partnerid")
	private String partnerid;
	@SerializedName("prepayid")
	private String prepayid;
	@SerializedName("package")
	private String packageStr;
	@SerializedName("noncestr")
	private String noncestr;
	@SerializedName("timestamp")
	private String timestamp;
	@SerializedName("sign")
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageStr() {
		return packageStr;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
