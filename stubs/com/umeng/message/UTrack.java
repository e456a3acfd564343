/*
 * Stand-in for the Umeng push SDK's message statistics (com.umeng.message.UTrack): analytics,
 * so its calls do nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Counts clicks and dismissals of custom messages; the stand-in counts nothing.
 */
public class UTrack {
	private static final UTrack instance = new UTrack();

	public static UTrack getInstance(Context context) {
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
	}

	public void trackMsgDismissed(UMessage msg) {
	}
}
