/*
 * Smooths RSSI readings with a scalar Kalman filter: the first reading seeds estimate x, and each
 * later one moves x toward it by gain k = p/(p+r). Example: from x=-70, p=5, reading -60 gives
 * k≈0.807, x≈-61.9.
 */
package com.ixtanix.vidibeacon.service;

public class KalmanRssiFilter implements RssiFilter {

    private static final String TAG = "KalmanRssiFilter";

    private static final double INVALID_RSSI = -200.0;

    private boolean isInitialized = false;

    private double x = INVALID_RSSI;
    private double q = 0.015;
    private double p = 5;
    private double r = 1.2;

    @Override
    public void addMeasurement(Integer rssi) {

        if (!isInitialized) {
            x = rssi;
            isInitialized = true;
        } else {
            // prediction
            double x_ = 1 * x;
            p = 1 * p + q;

            // correction
            double k = p / (p + r);
            x = x_ + k * (rssi - x_);
            p = (1 - k) * p;
        }
    }

    @Override
    public boolean noMeasurementsAvailable() {
        // We always have a measurement
        return false;
    }

    @Override
    public double calculateRssi() {
        return x;
    }
}
