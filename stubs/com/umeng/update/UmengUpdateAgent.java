/*
 * Stand-in for Umeng's update service (com.umeng.update.UmengUpdateAgent): it always finds
 * nothing new. The app's own update check runs through its API (ApiRequest.checkPackage).
 */
package com.umeng.update;

import android.content.Context;

/**
 * Update check that never finds a newer version.
 */
public class UmengUpdateAgent {

	/** Nothing new: no dialog, no download. */
	public static void update(Context context) {
	}
}
