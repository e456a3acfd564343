/*
 * Stand-in for the WeChat SDK's share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX),
 * reduced to what the app shares: a web page with title, text, image and link.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Sharing to a WeChat chat or to the moments timeline.
 */
public class SendMessageToWX {

	/** A share: the web page and the scene it goes to. */
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String title;
		public String text;
		/** Image URL, or an android.resource:// URI of a drawable. */
		public String image;
		public String link;
		public int scene;
	}
}
