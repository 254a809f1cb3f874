/*
 * Receives the raw scan records that BeaconManager could not decode, with the device and its RSSI.
 */
package com.ixtanix.vidibeacon.service.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * Gets the Bluetooth LE packets that no beacon layout decodes.
 */
public interface NonBeaconLeScanCallback {
    void onNonBeaconLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
