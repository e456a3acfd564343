/*
 * Reads strings, string arrays and colours through the application instance that BaseApplication
 * stores in onCreate, so these calls only work once the application has been created.
 */
package com.gartavo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gartavo.core.BaseApplication;

/**
 * Reads resources through the application.
 */
public class ResUtil {

	public static String getString(int resId) {
		return BaseApplication.getInstance().getString(resId);
	}

	public static String[] getStringArray(int resId) {
		return BaseApplication.getInstance().getResources().getStringArray(resId);
	}

	@SuppressWarnings("deprecation")
	public static int getColor(int resId) {
		return BaseApplication.getInstance().getResources().getColor(resId);
	}

	/**
	 * Inflates with no parent, so layout params on the layout's root are not applied until the
	 * view is added to one.
	 */
	public static View getInflateView(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
