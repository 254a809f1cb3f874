/*
 * Sensor for a VidiBeacon that also carries the last received signal strength, which is -999 until
 * setRssi is called.
 */
package com.ixtanix.android.vdarsdk;

public class VidiBeaconSensor extends Sensor {

	private float rssi = -999;
	
	VidiBeaconSensor(String sensorId) {
		super(sensorId);
	}
	
	public float getRssi() {
		return rssi;
	}
	
	void setRssi(float rssi) {
		this.rssi = rssi;
	}

	@Override
	public String getType() {
		return "VidiBeacon";
	}
	
	@Override
	public String toString() {
		return "VidiBeacon Sensor " + sensorId + ", triggered: " + (triggered?"yes":"no") + ", rssi: " + rssi;
	}
	
}
