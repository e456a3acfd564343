/*
 * Stand-in for the Umeng push SDK's registrar (com.umeng.message.UmengRegistrar).
 */
package com.umeng.message;

import android.content.Context;

/**
 * Gives this install's push registration id.
 */
public class UmengRegistrar {

	/** The id PushAgent.enable gave this install, or "" before push was first enabled. */
	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).getRegistrationId();
	}
}
