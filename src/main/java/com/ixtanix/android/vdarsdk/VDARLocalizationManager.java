/*
 * Wraps the system location service and picks the newest cached fix among the enabled providers;
 * it never asks for a new fix.
 */
package com.ixtanix.android.vdarsdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's best known position, from Android's LocationManager.
 */
public class VDARLocalizationManager {
    private final LocationManager locationManager;

    public VDARLocalizationManager() {
        // The SDK's activity must be set before construction, since the service is taken from it.
        locationManager = (LocationManager) VDARSDKController.getAndroidActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The most recent of the providers' last known locations.
     *
     * @return the location, or null when there is none or location access is not granted.
     */
    public Location getCurrentBestLocationEstimate() {
        Location best = null;
        if (locationManager == null) {
            return null;
        }
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location l = locationManager.getLastKnownLocation(provider);
                // The newest fix wins regardless of accuracy: a network fix at time 2000 beats a
                // GPS fix at time 1000.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // location permission not granted
            }
        }
        return best;
    }
}
