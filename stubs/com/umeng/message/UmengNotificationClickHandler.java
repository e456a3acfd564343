/*
 * Stand-in for the Umeng push SDK's notification click handler
 * (com.umeng.message.UmengNotificationClickHandler): PushAgent.click hands it the clicked message.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Opens the app when a pushed notification is clicked; the app overrides launchApp.
 */
public class UmengNotificationClickHandler {

	/** Starts the app's launcher screen. */
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
