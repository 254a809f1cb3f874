/*
 * BeaconManager only calls onBeaconServiceConnect, on the main thread after adding the consumer;
 * the other methods have Context's signatures, so an activity or service satisfies them with its
 * inherited methods.
 */
package com.ixtanix.vidibeacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * An object bound to the BeaconManager; it is told when the beacon service is ready.
 */
public interface BeaconConsumer {
    void onBeaconServiceConnect();

    Context getApplicationContext();

    void unbindService(ServiceConnection connection);

    boolean bindService(Intent intent, ServiceConnection connection, int mode);
}
