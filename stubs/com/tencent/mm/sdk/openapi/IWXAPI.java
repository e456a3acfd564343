/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI); WXAPIFactory makes it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Talks to WeChat for one app id.
 */
public interface IWXAPI {
	boolean isWXAppInstalled();

	/** Registers the app id; requests are accepted only after it. */
	boolean registerApp(String appId);

	/** Sends a request to WeChat; false if it was not accepted. */
	boolean sendReq(BaseReq req);

	/**
	 * Sends a request whose answer comes back at once to the handler (used for sign-in, which has
	 * no entry activity in the app).
	 */
	boolean sendReq(BaseReq req, IWXAPIEventHandler handler);

	/** Hands a WeChat answer carried by the intent to the handler; false if there is none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
