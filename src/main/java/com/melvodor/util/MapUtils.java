package com.melvodor.util;

import android.content.Context;

import baidumapsdk.demo.BaiduMapUtilByRacer;

/**
 * Locating the device and distances between coordinates.
 */
public class MapUtils {

    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371000;

    /** Locates the device once and reports to the listener. */
    public static void locate(Context context, BaiduMapUtilByRacer.LocateListener listener) {
        BaiduMapUtilByRacer.locate(context, listener);
    }

    /** Great-circle distance in metres between two points given in degrees. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
