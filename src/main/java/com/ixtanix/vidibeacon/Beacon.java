/*
 * An immutable result built by BeaconManager from one packet, with identifiers in the order UUID,
 * major, minor.
 */
package com.ixtanix.vidibeacon;

import java.util.List;

/**
 * A beacon seen in a scan: its identifiers, its smoothed RSSI and the distance estimated from it.
 */
public class Beacon {
    private final List<Identifier> identifiers;
    private final int rssi;
    private final double distance;

    Beacon(List<Identifier> identifiers, int rssi, double distance) {
        this.identifiers = identifiers;
        this.rssi = rssi;
        this.distance = distance;
    }

    /**
     * Past the end it answers null, which Region.matchesBeacon treats as a mismatch for any
     * non-null region identifier.
     */
    Identifier getIdentifier(int i) {
        return i < identifiers.size() ? identifiers.get(i) : null;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * @return the estimated distance in meters.
     */
    public double getDistance() {
        return distance;
    }
}
