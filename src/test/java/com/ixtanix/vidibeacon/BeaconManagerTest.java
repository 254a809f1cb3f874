/*
 * Exercises BeaconManager against a shadow Bluetooth adapter: a consumer binds, a region is
 * monitored and ranged, and LE scan results are injected straight into the scanner's registered
 * callbacks. The two static helpers are shared with BeaconLayersTest, which builds and scans
 * packets the same way. Events from every notifier go into one list, so the assertions pin their
 * order as well as their content.
 */
package com.ixtanix.vidibeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixtanix.vidibeacon.service.KalmanRssiFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeaconManagerTest {
    /**
     * Returns a 30-byte packet: the fixed head, 16 bytes E0 to EF at 9..24, the major big-endian
     * at 25..26, the minor at 27..28 and -59 at 29. For major 1 and minor 2, bytes 25..28 are 00
     * 01 00 02.
     */
    public static byte[] iBeaconPacket(int major, int minor) {
        byte[] p = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, p, 0, head.length);
        for (int i = 0; i < 16; i++) p[9 + i] = (byte) (0xE0 + i);
        p[25] = (byte) (major >> 8); p[26] = (byte) major; p[27] = (byte) (minor >> 8); p[28] = (byte) minor;
        p[29] = (byte) -59;
        return p;
    }

    /**
     * Delivers one result, synchronously, to each callback the shadow scanner holds at this
     * moment; with no callbacks nothing happens. Every result comes from the same device address.
     */
    public static void scan(BluetoothAdapter adapter, byte[] packet, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(packet), rssi, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    @Test
    public void rangesIBeaconsWithSmoothedRssiAndHandsOtherPacketsOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow adapter is turned on and enabled before the manager is bound.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        final List<String> events = new ArrayList<>();
        BeaconConsumer consumer = new BeaconConsumer() {
            public void onBeaconServiceConnect() { events.add("connect"); }
            public Context getApplicationContext() { return app; }
            public void unbindService(ServiceConnection c) { }
            // bindService just returns true; the idle below lets the manager finish binding and
            // call onBeaconServiceConnect.
            public boolean bindService(Intent i, ServiceConnection c, int m) { return true; }
        };
        manager.bind(consumer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isBound(consumer));
        manager.setMonitorNotifier(new MonitorNotifier() {
            public void didEnterRegion(Region r) { events.add("enter"); }
            public void didExitRegion(Region r) { events.add("exit"); }
            public void didDetermineStateForRegion(int s, Region r) { }
        });
        manager.setRangeNotifier((beacons, r) -> events.add("range " + beacons.iterator().next().getRssi()
                + " " + r.getId1() + "_" + r.getId2().toInt() + "_" + r.getId3().toInt()));
        manager.setNonBeaconLeScanCallback((device, rssi, record) -> events.add("other " + rssi));
        // The region matches the E0..EF UUID with major 1 and minor 2, so the 1_3 packet falls
        // outside it.
        Region region = new Region("k", Identifier.parse("E0E1E2E3-E4E5-E6E7-E8E9-EAEBECEDEEEF"), Identifier.parse("1"), Identifier.parse("2"));
        manager.startMonitoringBeaconsInRegion(region);
        manager.startRangingBeaconsInRegion(region);

        scan(adapter, iBeaconPacket(1, 2), -60);
        // Major 1, minor 3 lies outside the region, so it produces no range event.
        scan(adapter, iBeaconPacket(1, 3), -50);
        scan(adapter, iBeaconPacket(1, 2), -70);
        // A short packet that is not an iBeacon goes to the non-beacon callback with its rssi,
        // -40.
        scan(adapter, new byte[] {0x02, 0x01, 0x06, 0x03, (byte) 0xFF, 0x2E, (byte) 0xDE}, -40);

        assertEquals("connect", events.get(0));
        assertEquals("enter", events.get(1));
        assertEquals("range -60 e0e1e2e3-e4e5-e6e7-e8e9-eaebecedeeef_1_2", events.get(2));
        // The second ranging of 1_2 reports a filtered rssi strictly between the two readings, -60
        // and -70, rather than -70 itself.
        int smoothed = Integer.parseInt(events.get(3).split(" ")[1]);
        assertTrue(smoothed < -60 && smoothed > -70);
        assertEquals("other -40", events.get(4));
        // Five events in all: the beacon outside the region and the repeat sighting add no further
        // enter events.
        assertEquals(5, events.size());
        manager.stopRangingBeaconsInRegion(region);
        manager.stopMonitoringBeaconsInRegion(region);
    }

    @Test
    public void kalmanFilterHasNoReadingBeforeTheFirstMeasurement() {
        KalmanRssiFilter filter = new KalmanRssiFilter();
        // Before any measurement the filter reports -200.0; after a single reading of -60 it
        // reports exactly -60.0.
        assertEquals(-200.0, filter.calculateRssi(), 0);
        filter.addMeasurement(-60);
        assertEquals(-60.0, filter.calculateRssi(), 0);
    }
}
