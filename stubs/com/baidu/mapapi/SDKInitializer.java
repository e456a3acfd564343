/*
 * Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer). The map engine is
 * not rebuilt; locating runs through baidumapsdk.demo.BaiduMapUtilByRacer.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Starts the map SDK; the stand-in has nothing to start.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
