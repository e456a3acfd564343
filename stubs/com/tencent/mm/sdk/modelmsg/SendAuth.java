/*
 * Stand-in for the WeChat SDK's sign-in request (com.tencent.mm.sdk.modelmsg.SendAuth). WeChat's
 * sign-in (the app plus its token service) is not rebuilt: its answer carries the access token and
 * open id at once.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Sign-in with WeChat.
 */
public class SendAuth {

	/** Asks the user to sign in with WeChat. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	/** The sign-in answer. */
	public static class Resp extends BaseResp {
		public static final int TYPE = 1;

		public String state;
		public String accessToken;
		public String openId;

		public Resp() {
			super(TYPE);
		}
	}
}
