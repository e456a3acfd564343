package com.gartavo.utils;

/**
 * The kind of network the device is on.
 */
public enum NetState {
	TYPE_NONE, TYPE_WIFI, TYPE_2G, TYPE_3G, TYPE_4G
}
