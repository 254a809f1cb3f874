/*
 * An immutable pair of float coordinates, set once in the constructor and only read afterwards.
 */
package com.ixtanix.android.vdarsdk.geopoint;

/**
 * A device position; (0, 0) means no fix yet.
 */
public class GpsPoint {
	private final float latitude;
	private final float longitude;

	public GpsPoint(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}
}
