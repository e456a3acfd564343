/*
 * Stand-in for the Baidu map demo's location value (baidumapsdk.demo.LocationBean): the fields and
 * accessors the app uses. The coordinates are Numbers, because the app both assigns int 0 to them
 * and reads them with doubleValue().
 */
package baidumapsdk.demo;

import java.io.Serializable;

/**
 * A located or chosen place: coordinates, city and name.
 */
public class LocationBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public Number latitude;
	public Number longitude;
	public String city;
	public String locName;

	public Number getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Number getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}
}
