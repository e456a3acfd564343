/*
 * Holds the same location-service permission name for the map package.
 */
package com.melvodor.app.map;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
