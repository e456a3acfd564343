package com.gartavo.core;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Base application: keeps the running instance for static access and shows short toasts.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	@Override
	public void onCreate() {
		// Set before anything else, since AppConfig reads resources through it while loading.
		instance = this;
		super.onCreate();
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static void showToastShort(int resId) {
		showToastShort(instance.getString(resId));
	}

	/**
	 * A null or empty message shows nothing.
	 */
	public static void showToastShort(String message) {
		if (TextUtils.isEmpty(message)) return;
		Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
	}
}
