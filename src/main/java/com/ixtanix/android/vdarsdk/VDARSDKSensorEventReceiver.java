/*
 * Two callbacks that each pass the sensor snapshot together with its linked context.
 */
package com.ixtanix.android.vdarsdk;

/**
 * Receives sensor events on the engine's thread; the context is null when no context is linked.
 */
public interface VDARSDKSensorEventReceiver {
    /** A sensor was detected, or lost (no longer triggered). */
    void onSensorTriggered(Sensor sensor, VDARContext context);

    void onSensorUpdated(Sensor sensor, VDARContext context);
}
