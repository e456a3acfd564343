/*
 * Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage): the fields the
 * app reads. The one who pushes builds it and hands it to PushAgent.deliver / PushAgent.click.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A pushed message: a notification (title, text) or, when custom is set, a custom message.
 */
public class UMessage {
	public String title;
	public String ticker;
	public String text;
	/** Body of a custom message; null for a notification. */
	public String custom;
	/** Extra key/value pairs sent with the message. */
	public Map<String, String> extra = new HashMap<String, String>();
}
