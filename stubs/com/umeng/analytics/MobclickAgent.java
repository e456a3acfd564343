/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): analytics calls do nothing.
 */
package com.umeng.analytics;

/**
 * Page-time tracking; the stand-in records nothing.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
