/*
 * BeaconManager calls it once per matching packet, with a one-beacon collection.
 */
package com.ixtanix.vidibeacon;

import java.util.Collection;

/**
 * Told of the beacons seen in a ranged region.
 */
public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
