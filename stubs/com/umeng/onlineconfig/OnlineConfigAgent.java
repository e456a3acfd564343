/*
 * Stand-in for Umeng's online configuration (com.umeng.onlineconfig.OnlineConfigAgent): the
 * stand-in server has no parameters, so an update brings nothing new and every key reads "".
 */
package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Online parameters; none are served.
 */
public class OnlineConfigAgent {
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	/** Nothing new to fetch. */
	public void updateOnlineConfig(Context context) {
	}

	/** No parameter is set: "" for every key. */
	public String getConfigParams(Context context, String key) {
		return "";
	}
}
