/*
 * Wraps the online config agent, using the application instance as context: update refreshes the
 * remote parameters and get reads one by key.
 */
package com.gartavo.utils;

import com.gartavo.core.BaseApplication;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class OnlineParamUtils {

	public static void update() {
		OnlineConfigAgent.getInstance().updateOnlineConfig(BaseApplication.getInstance());
	}
	
	public static String get(String key){
		return OnlineConfigAgent.getInstance().getConfigParams(BaseApplication.getInstance(), key);
	}

}
