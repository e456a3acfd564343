/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and for WeChat
 * itself, which is not rebuilt. It reports WeChat as installed. A payment answers unpaid: the app's
 * <package>.wxapi.WXPayEntryActivity is started with a type-5 answer that is not a success, unless
 * a test has set WXAPIFactory.paid. A share is recorded in memory (getShared). A sign-in answers an
 * access token and an open id (one open id per app id).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the IWXAPI of an app id.
 */
public class WXAPIFactory {
	/** Test switch: true makes WeChat payments succeed (errCode 0). Only test code sets it. */
	public static volatile boolean paid = false;

	private static final String EXTRA_TYPE = "stub_wx_resp_type";
	private static final String EXTRA_ERR_CODE = "stub_wx_resp_err_code";
	private static final String EXTRA_ERR_STR = "stub_wx_resp_err_str";
	private static final List<SendMessageToWX.Req> shared = new CopyOnWriteArrayList<SendMessageToWX.Req>();
	private static final Map<String, String> openIds = new ConcurrentHashMap<String, String>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StubWXAPI(context, appId);
	}

	/** Every share WeChat received, oldest first. */
	public static List<SendMessageToWX.Req> getShared() {
		return shared;
	}

	private static class StubWXAPI implements IWXAPI {
		private final Context context;
		private String appId;
		private boolean registered;

		StubWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.length() == 0) {
				return false;
			}
			this.appId = appId;
			registered = true;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered) {
				return false;
			}
			if (req instanceof SendMessageToWX.Req) {
				shared.add((SendMessageToWX.Req) req);
				return true;
			}
			if (req instanceof PayReq) {
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, PayReq.TYPE);
				intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -1);
				intent.putExtra(EXTRA_ERR_STR, paid ? "" : "未支付");
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req, IWXAPIEventHandler handler) {
			if (!registered || !(req instanceof SendAuth.Req)) {
				return sendReq(req);
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.state = ((SendAuth.Req) req).state;
			String openId = openIds.get(appId);
			if (openId == null) {
				openId = "o" + UUID.randomUUID().toString().replace("-", "");
				openIds.put(appId, openId);
			}
			resp.openId = openId;
			resp.accessToken = UUID.randomUUID().toString().replace("-", "");
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
