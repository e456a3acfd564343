package com.gartavo.share.wxapi;

import android.content.Context;

import com.gartavo.R;
import com.gartavo.core.BaseApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享与登录：shares a web page to a WeChat chat or to the moments timeline, and signs in
 * with WeChat.
 */
public class ShareUtils {

	/** 分享给微信好友 */
	public static void shareToWeiChat(Context context, String appId, String appSecret, String title,
			String text, String imageUrl, String url) {
		share(context, appId, title, text, imageUrl, url, SendMessageToWX.Req.WXSceneSession);
	}

	/** 分享到微信朋友圈 */
	public static void shareToWeiChatCircle(Context context, String appId, String appSecret, String title,
			String text, String imageUrl, String url) {
		share(context, appId, title, text, imageUrl, url, SendMessageToWX.Req.WXSceneTimeline);
	}

	/** 分享到微信朋友圈, with a drawable of the app as the image. */
	public static void shareToWeiChatCircle(Context context, String appId, String appSecret, String title,
			String text, int imageRes, String url) {
		String image = "android.resource://" + context.getPackageName() + "/" + imageRes;
		share(context, appId, title, text, image, url, SendMessageToWX.Req.WXSceneTimeline);
	}

	/** 微信登录: the listener gets the access token and open id, or onFailure. */
	public static void loginWechat(Context context, String appId, String appSecret,
			final OpenLoginListener listener) {
		IWXAPI api = register(context, appId);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = String.valueOf(System.currentTimeMillis());
		boolean sent = api != null && api.sendReq(req, new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq request) {
			}

			@Override
			public void onResp(BaseResp resp) {
				if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
					SendAuth.Resp auth = (SendAuth.Resp) resp;
					listener.onSuccess(auth.accessToken, auth.openId);
				} else {
					listener.onFailure();
				}
			}
		});
		if (!sent) {
			listener.onFailure();
		}
	}

	private static void share(Context context, String appId, String title, String text, String image,
			String url, int scene) {
		IWXAPI api = register(context, appId);
		if (api == null) {
			return;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.title = title;
		req.text = text;
		req.image = image;
		req.link = url;
		req.scene = scene;
		api.sendReq(req);
	}

	/** The API registered for the app id, or null (with a hint) when WeChat is not installed. */
	private static IWXAPI register(Context context, String appId) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
		if (!api.isWXAppInstalled()) {
			BaseApplication.showToastShort(R.string.tip_wechat_install);
			return null;
		}
		api.registerApp(appId);
		return api;
	}
}
