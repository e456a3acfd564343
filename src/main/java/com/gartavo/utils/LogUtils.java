/*
 * Writes info and error messages to the Android log under one fixed tag; a null message is logged
 * as "null".
 */
package com.gartavo.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtils {

	private static final String TAG = "gartavo";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}
}
