/*
 * Readings are added one at a time, and calculateRssi returns the smoothed value.
 */
package com.ixtanix.vidibeacon.service;

/**
 * Smooths the RSSI readings of one beacon.
 */
public interface RssiFilter {
    void addMeasurement(Integer rssi);

    boolean noMeasurementsAvailable();

    double calculateRssi();
}
