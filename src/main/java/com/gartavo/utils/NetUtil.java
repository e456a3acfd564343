/*
 * Maps the connected network to a NetState. With no active or connected network the result is
 * TYPE_NONE, and any connection that is not mobile gives TYPE_WIFI. Mobile connections are graded
 * by their subtype.
 */
package com.gartavo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gartavo.core.BaseApplication;

/**
 * Tells which network the device is connected to.
 */
public class NetUtil {

	@SuppressWarnings("deprecation")
	public static NetState checkNet() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetState.TYPE_NONE;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetState.TYPE_WIFI;
		}
		// The listed older subtypes give TYPE_2G, LTE and NR give TYPE_4G, and every other
		// subtype, unknown ones included, falls to TYPE_3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetState.TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return NetState.TYPE_4G;
		default:
			return NetState.TYPE_3G;
		}
	}
}
