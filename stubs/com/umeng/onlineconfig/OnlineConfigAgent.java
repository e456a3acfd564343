/*
 * Stand-in for Umeng's online configuration (com.umeng.onlineconfig.OnlineConfigAgent): the
 * parameters set for the app on the service's console are the file online-params.properties
 * beside this class. An update fetches them; a key reads the last fetch ("" before any update or
 * for a key that is not set).
 */
package com.umeng.onlineconfig;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Online parameters, fetched by updateOnlineConfig.
 */
public class OnlineConfigAgent {
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();
	private final Properties params = new Properties();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	/** Fetches the parameters; when that fails the last fetched ones stay. */
	public void updateOnlineConfig(Context context) {
		try (InputStream in = OnlineConfigAgent.class.getResourceAsStream("online-params.properties")) {
			Properties fetched = new Properties();
			fetched.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			params.putAll(fetched);
		} catch (Exception e) {
			// nothing fetched
		}
	}

	/** The fetched value of the key, or "". */
	public String getConfigParams(Context context, String key) {
		return params.getProperty(key, "");
	}
}
