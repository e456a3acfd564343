/*
 * Stamps device and app identity headers onto each outgoing request before it is sent. The values
 * come from PhoneUtils, the application instance and AppConfig, and are re-read on every request.
 */
package com.gartavo.http;

import com.gartavo.core.AppConfig;
import com.gartavo.core.BaseApplication;
import com.gartavo.utils.PhoneUtils;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

public class BaseHttpRequestInterceptor implements HttpRequestInterceptor {

	@Override
	public void process(HttpRequest request, HttpContext context)
			throws HttpException, IOException {
		// setHeader replaces any existing header of the same name, so a caller cannot add a second
		// copy of these six.
		request.setHeader("systemVersion", String.valueOf(PhoneUtils.getSystemVersionCode()));//手机固件版本
		request.setHeader("appVersionCode", String.valueOf(PhoneUtils.getAppVersionCode(BaseApplication.getInstance())));//应用版本
		request.setHeader("terminal", "android");//终端
		request.setHeader("channel", PhoneUtils.getChannel(BaseApplication.getInstance()));//渠道
		request.setHeader("model", PhoneUtils.getPhoneModel());//机型
		// The integer id is sent as its decimal string.
		request.setHeader("appId", AppConfig.APP_ID+"");//应用标识
	}


}
