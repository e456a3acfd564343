/*
 * Stand-in for the Umeng push service (com.umeng.message.PushAgent). There is no push server here:
 * whoever pushes calls deliver (message arrives) and click (its notification is tapped). The
 * enable state and the registration id are kept per install, aliases in memory.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The push agent: keeps the app's handlers and hands pushed messages to them.
 */
public class PushAgent {
	private static final String PREFS = "umeng_push_stub";
	private static final String KEY_ENABLED = "enabled";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static PushAgent instance;

	private final Context context;
	private final SharedPreferences prefs;
	private final Map<String, String> aliases = new HashMap<String, String>();
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// One agent per application: a new application object gets a fresh agent.
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public boolean isEnabled() {
		return prefs.getBoolean(KEY_ENABLED, false);
	}

	/** Turns push on; the first time, the install gets its registration id. */
	public void enable() {
		SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_ENABLED, true);
		if (getRegistrationId().length() == 0) {
			editor.putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""));
		}
		editor.commit();
	}

	public void disable() {
		prefs.edit().putBoolean(KEY_ENABLED, false).commit();
	}

	/** Binds an alias of the given type to this install; fails before registration. */
	public synchronized boolean addAlias(String alias, String type) {
		if (getRegistrationId().length() == 0) {
			return false;
		}
		aliases.put(type, alias);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String type) {
		return alias != null && alias.equals(aliases.get(type)) && aliases.remove(type) != null;
	}

	/** A message pushed to this install: reaches the message handler while push is enabled. */
	public void deliver(UMessage msg) {
		if (isEnabled()) {
			messageHandler.handleMessage(context, msg);
		}
	}

	/** The notification of a message is clicked: the click handler launches the app. */
	public void click(UMessage msg) {
		clickHandler.launchApp(context, msg);
	}

	String getRegistrationId() {
		return prefs.getString(KEY_REGISTRATION_ID, "");
	}
}
