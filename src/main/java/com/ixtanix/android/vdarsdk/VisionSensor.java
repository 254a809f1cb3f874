/*
 * Sensor subclass whose type is "vision"; only code in this package can create it, since its
 * constructor is package-private.
 */
package com.ixtanix.android.vdarsdk;

public class VisionSensor extends Sensor {

    VisionSensor(String sensorId) {
        super(sensorId);
    }

    @Override
    public String getType() {
        return "vision";
    }

    @Override
    public String toString() {
        return "Vision Sensor " + sensorId;
    }

}
