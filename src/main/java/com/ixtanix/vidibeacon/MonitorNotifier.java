/*
 * BeaconManager reports the first sighting as didEnterRegion then state 1, and silence past the
 * exit period as didExitRegion then state 0.
 */
package com.ixtanix.vidibeacon;

/**
 * Told when a monitored region's beacons come into range or are gone.
 */
public interface MonitorNotifier {
    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    /**
     * @param state 1 inside, 0 outside.
     */
    void didDetermineStateForRegion(int state, Region region);
}
