/*
 * Stand-in for the Baidu map demo's locating helper (baidumapsdk.demo.BaiduMapUtilByRacer). There
 * is no location device: the position is read from the system properties stub.location.latitude,
 * stub.location.longitude and stub.location.city, which the start command or a test may set.
 * With any of them unset (or coordinates that are not numbers) locating fails.
 */
package baidumapsdk.demo;

import android.content.Context;

/**
 * Locates the device once and reports to a LocateListener.
 */
public class BaiduMapUtilByRacer {
	public static final String PROP_LATITUDE = "stub.location.latitude";
	public static final String PROP_LONGITUDE = "stub.location.longitude";
	public static final String PROP_CITY = "stub.location.city";

	/** Receives the progress and outcome of a locate call. */
	public interface LocateListener {
		void onLocating();

		void onLocateSucceed(LocationBean locationBean);

		void onLocateFiled();
	}

	/** Reports onLocating, then the position or the failure, on the calling thread. */
	public static void locate(Context context, LocateListener listener) {
		listener.onLocating();
		String city = System.getProperty(PROP_CITY);
		LocationBean bean = new LocationBean();
		try {
			bean.setLatitude(Double.parseDouble(System.getProperty(PROP_LATITUDE)));
			bean.setLongitude(Double.parseDouble(System.getProperty(PROP_LONGITUDE)));
		} catch (RuntimeException e) {
			// unset (null) or not a number
			listener.onLocateFiled();
			return;
		}
		if (city == null || city.trim().length() == 0) {
			listener.onLocateFiled();
			return;
		}
		bean.city = city.trim();
		listener.onLocateSucceed(bean);
	}
}
