/*
 * Feeds synthetic Bluetooth LE scan results through the iBeacon and VidiBeacon OS layers and
 * checks what reaches the engine, the cloud and the app. Engine updates show up as strings in
 * VDARSDKEngineJNI.calls, cloud sightings as requests on Cloud.server, and app events through a
 * registered sensor receiver. Each test waits until the layer has a scan callback before scanning,
 * because BeaconManagerTest.scan only reaches callbacks present at that moment. Both tests end by
 * clearing the layer while a result is still queued behind a blocked rendering-thread task, then
 * expect scanning to stop.
 */
package com.ixtanix.android.vdarsdk.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.util.Base64;

import com.ixtanix.android.vdarsdk.Cloud;
import com.ixtanix.android.vdarsdk.IBeaconSensorOSLayer;
import com.ixtanix.android.vdarsdk.Sensor;
import com.ixtanix.android.vdarsdk.VDARContext;
import com.ixtanix.android.vdarsdk.VDARSDKController;
import com.ixtanix.android.vdarsdk.VDARSDKSensorEventReceiver;
import com.ixtanix.android.vdarsdk.VidiBeaconSensorOSLayer;
import com.ixtanix.vidibeacon.BeaconManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import cloud.CloudServer;

/** The beacon OS layers as the engine creates and calls them, fed by Bluetooth scans. */
@RunWith(RobolectricTestRunner.class)
public class BeaconLayersTest {
    /**
     * A lower-case UUID whose bytes E0 to EF match those written by
     * BeaconManagerTest.iBeaconPacket.
     */
    static final String UUID = "e0e1e2e3-e4e5-e6e7-e8e9-eaebecedeeef";

    /**
     * A prefix match lets a test pin the leading arguments of a call and ignore the trailing ones.
     */
    static boolean called(String prefix) {
        synchronized (VDARSDKEngineJNI.calls) {
            for (String c : VDARSDKEngineJNI.calls) if (c.startsWith(prefix)) return true;
        }
        return false;
    }

    /** A ranged iBeacon reaches the engine, whose sensor events reach the app. */
    @Test
    public void iBeaconLayerRangesARegisteredSensorAndTheAppHearsItsEvents() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        // The installed context named Near lists the sensor ID made of the UUID, major and minor
        // joined by underscores, here UUID_1_2.
        Cloud.install("p1", "{\"name\":\"Near\",\"sensors\":[\"" + UUID + "_1_2\"]}");
        BluetoothAdapter adapter = Cloud.bluetooth();
        List<String> heard = new CopyOnWriteArrayList<>();
        VDARSDKSensorEventReceiver receiver = new VDARSDKSensorEventReceiver() {
            public void onSensorTriggered(Sensor s, VDARContext ctx) { heard.add("triggered " + s + " in " + ctx.getName()); }
            public void onSensorUpdated(Sensor s, VDARContext ctx) { heard.add("updated " + s); }
        };
        sdk.registerSensorEventReceiver(receiver);
        IBeaconSensorOSLayer layer = new IBeaconSensorOSLayer(Engine.iBeaconOSLayer());
        // The UUID is registered in upper case, but the calls below report it in lower case, so
        // the layer is expected to normalise case.
        assertTrue(layer.registerSensor(UUID.toUpperCase(), 1, 2, false));
        assertTrue(layer.startScanning());
        Cloud.until(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        BeaconManagerTest.scan(adapter, BeaconManagerTest.iBeaconPacket(1, 2), -60);
        // The prefix pins the sensor ID, rssi -60.0 and distance 1.12, leaving any further digits
        // and arguments free.
        Cloud.until(() -> called("IBeaconOSLayer_Android_updateSensorData(" + UUID + "_1_2, -60.0, 1.12"));
        BeaconManagerTest.scan(adapter, BeaconManagerTest.iBeaconPacket(1, 2), -70);
        // Two scans give two app events: the first triggers the sensor and the second updates it.
        Cloud.until(() -> heard.size() == 2);
        assertTrue(heard.get(0), heard.get(0).startsWith("triggered IBeacon Sensor " + UUID + "_1_2, triggered: yes, rssi: -60.0, distance: 1.12"));
        assertTrue(heard.get(0).endsWith(" in Near"));
        // Only -6 is pinned, so any rssi from -60 to -69.x passes; the second value need not equal
        // the raw -70.
        assertTrue(heard.get(1).startsWith("updated IBeacon Sensor " + UUID + "_1_2, triggered: yes, rssi: -6"));

        // Registering the same sensor again, now in lower case, still returns true; the refusal
        // shows only in the log line checked below.
        assertTrue(layer.registerSensor(UUID, 1, 2, false));
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) refused |= item.msg.equals("Proximity sensor " + UUID + "_1_2 already registered. Ignoring call.");
        assertTrue(refused);
        sdk.unregisterSensorEventReceiver(receiver);

        // A major and minor of 0 match any beacon of the UUID
        assertTrue(layer.registerSensor(UUID, 0, 0, false));
        // Runs main-thread work queued by the registration before the scan arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // Major 3 and minor 4 were never registered, so a call for UUID_0_0 shows the wildcard
        // matched.
        BeaconManagerTest.scan(adapter, BeaconManagerTest.iBeaconPacket(3, 4), -65);
        Cloud.until(() -> called("IBeaconOSLayer_Android_updateSensorData(" + UUID + "_0_0, -65.0"));

        // A ranging that is still queued when the layer is cleared
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks the rendering thread on the latch, so the ranging from the next scan waits behind
        // it and runs only after clearJNIInstance.
        sdk.runInRenderingThread(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        BeaconManagerTest.scan(adapter, BeaconManagerTest.iBeaconPacket(1, 2), -75);
        layer.clearJNIInstance();
        hold.countDown();
        // Posting one more task and waiting for it shows that every earlier task, including the
        // stale ranging, has run without breaking the test.
        renderingThreadRuns(sdk);
        Cloud.until(() -> shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /**
     * Waits until a task posted now has run; with tasks run in posting order, everything queued
     * earlier has run too.
     */
    static void renderingThreadRuns(VDARSDKController sdk) throws InterruptedException {
        CountDownLatch after = new CountDownLatch(1);
        sdk.runInRenderingThread(after::countDown);
        Cloud.await(after);
    }

    /** A VidiBeacon sighting reaches the engine and, once, the cloud; other vendors do not. */
    @Test
    public void vidiBeaconLayerReportsSightingsAndIgnoresOtherVendors() throws Exception {
        // The activity is handed to the SDK and the app marked as foreground, because the pause
        // and resume below are expected to stop and restart scanning.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Cloud.sdk().setActivity(screen.get());
        Cloud.sdk().setAppForeground(true);
        BluetoothAdapter adapter = Cloud.bluetooth();
        VidiBeaconSensorOSLayer layer = new VidiBeaconSensorOSLayer(Engine.vidiBeaconOSLayer());
        layer.startScanning();
        Cloud.until(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // A 28-byte packet: the fixed head, then filler bytes equal to their index, 14 to 27.
        byte[] packet = new byte[28];
        byte[] head = {0x02, 0x01, 0x06, 0x18, (byte) 0xFF, 0x2E, (byte) 0xDE, 0x42, 0x2A, 0x00, 0x01, 0x02, 0x03, 0x04};
        System.arraycopy(head, 0, packet, 0, head.length);
        for (int i = head.length; i < packet.length; i++) packet[i] = (byte) i;
        // The other-vendor copy differs only at bytes 5 and 10; it is scanned first at -50 and
        // must leave no call with that rssi.
        byte[] otherVendor = packet.clone();
        otherVendor[5] = 0x34;
        otherVendor[10] = 0x09;

        BeaconManagerTest.scan(adapter, otherVendor, -50);
        BeaconManagerTest.scan(adapter, packet, -60);
        BeaconManagerTest.scan(adapter, packet, -61);
        // Waiting on the later -61 call means the -60 call, sent first, can be checked directly.
        Cloud.until(() -> called("VidiBeaconOSLayer_Android_updateSensorData(B0042, -61.0, -1.0)"));
        assertTrue(called("VidiBeaconOSLayer_Android_updateSensorData(B0042, -60.0, -1.0)"));
        assertFalse(called("VidiBeaconOSLayer_Android_updateSensorData(B0042, -50.0"));
        List<CloudServer.Request> sightings = new java.util.ArrayList<>();
        // Rebuilt on each poll under the request list's lock, so the size checked below comes from
        // a fresh snapshot.
        Cloud.until(() -> {
            sightings.clear();
            synchronized (Cloud.server.requests) {
                for (CloudServer.Request r : Cloud.server.requests) if (r.path.endsWith("/beacondetection/B0042")) sightings.add(r);
            }
            return !sightings.isEmpty();
        });
        // Two matching sightings were scanned, yet exactly one cloud request is expected for the
        // beacon.
        assertEquals(1, sightings.size());
        // The msg form field is Base64; only its decoded length, 21 bytes, is pinned.
        assertEquals(21, Base64.decode(sightings.get(0).form.get("msg"), Base64.DEFAULT).length);
        // The layer keeps the latest rssi, -61, rather than the first.
        assertEquals(-61f, layer.getBeaconRSSI("B0042"), 0);

        // Scanning stops while the app's screen is paused and starts again when it resumes
        screen.pause();
        Cloud.until(() -> shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        screen.resume();
        Cloud.until(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        // A sighting that is still queued when the layer is cleared
        CountDownLatch hold = new CountDownLatch(1);
        Cloud.sdk().runInRenderingThread(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        BeaconManagerTest.scan(adapter, packet, -62);
        layer.clearJNIInstance();
        hold.countDown();
        renderingThreadRuns(VDARSDKController.getInstance());
        Cloud.until(() -> shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
