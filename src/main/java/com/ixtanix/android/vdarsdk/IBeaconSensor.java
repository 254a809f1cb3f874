/*
 * Adds signal strength and estimated distance to the base sensor snapshot. Only code in this
 * package can set them, and toString folds every field into one line.
 */
package com.ixtanix.android.vdarsdk;

public class IBeaconSensor extends Sensor {

	private float rssi = -999;
	private float distance = -1;

	IBeaconSensor(String sensorId) {
		super(sensorId);
	}

	public float getRssi() {
		return rssi;
	}

	void setRssi(float rssi) {
		this.rssi = rssi;
	}

	public float getDistance() {
		return distance;
	}

	void setDistance(float distance) {
		this.distance = distance;
	}

	@Override
	public String getType() {
		return "IBeacon";
	}

	@Override
	public String toString() {
		return "IBeacon Sensor " + sensorId + ", triggered: " + (triggered?"yes":"no") + ", rssi: " + rssi + ", distance: " + distance;
	}
}
