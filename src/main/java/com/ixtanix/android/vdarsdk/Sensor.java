/*
 * Base snapshot for sensors. Subclasses supply the type name, and only package code sets the
 * trigger flag, which starts false.
 */
package com.ixtanix.android.vdarsdk;

/**
 * A snapshot of one of the engine's sensors: its id and whether it fired.
 */
public abstract class Sensor {
    protected final String sensorId;
    protected boolean triggered = false;

    Sensor(String sensorId) {
        this.sensorId = sensorId;
    }

    void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    public abstract String getType();
}
