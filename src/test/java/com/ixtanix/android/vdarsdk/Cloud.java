/*
 * Shares one CloudServer across every test through static fields, started the first time sdk()
 * runs on a new temporary folder, and points VDARRemoteController at it. pack() and put() write
 * into folder, which stays null until sdk() has run once, so sdk() (or install(), which calls it)
 * must come first. Waiting never blocks the main looper: until() advances Robolectric's main
 * looper in 20 ms steps while SDK threads run, and await(), install() and the tests' callbacks all
 * build on it. last() searches the server's request list, holding that list's monitor while it
 * reads.
 */
package com.ixtanix.android.vdarsdk;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.ixtanix.vidibeacon.BeaconManager;

import cloud.CloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helper: the cloud stand-in on loopback, its packages, and waiting on the SDK's threads. */
public final class Cloud {
    /**
     * Never stopped or cleared here, so packages and logged requests from earlier tests stay
     * visible to later ones.
     */
    public static CloudServer server;
    public static File folder;

    /** The SDK started by the app, loaded, pointed at the cloud stand-in, no AR view or content shown. */
    public static VDARSDKController sdk() throws Exception {
        // Only the first call creates the folder and server; later calls reuse both.
        if (server == null) {
            folder = Files.createTempDirectory("cloud").toFile();
            // Port 0 lets the system pick a free port, and getURL() then carries the chosen port
            // for setServerURL below.
            server = CloudServer.start(folder, 0);
        }
        VDARRemoteController.setServerURL(server.getURL());
        until(() -> VDARSDKController.getInstance().isLoaded());
        // Pausing the shown view and unloading every context gives each test an SDK with nothing
        // loaded, whatever the previous test left.
        VDARAnnotationView shown = VDARSDKController.getInstance().getCurrentAnnotationView();
        if (shown != null) {
            shown.onPause();
        }
        VDARSDKController.getInstance().unloadAll();
        // Queues a countdown on the rendering thread and waits for it, so that thread has reached
        // this point before the caller goes on.
        CountDownLatch unloaded = new CountDownLatch(1);
        VDARSDKController.getInstance().runInRenderingThread(unloaded::countDown);
        await(unloaded);
        return VDARSDKController.getInstance();
    }

    /** Writes the package <id>.zip: its context.json, then name/content pairs. */
    public static void pack(String id, String json, String... files) throws Exception {
        // An existing package with the same id is overwritten.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, id + ".zip")))) {
            zip.putNextEntry(new ZipEntry("context.json"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            // Takes arguments in name/content pairs; an odd last name has no content and is
            // skipped, e.g. three arguments write one file.
            for (int i = 0; i + 1 < files.length; i += 2) {
                zip.putNextEntry(new ZipEntry(files[i]));
                // ISO-8859-1 turns each char from 0 to 255 into one byte, so binary data passed as
                // a String is written back byte for byte.
                zip.write(files[i + 1].getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    /** Puts a file in the cloud stand-in's folder, e.g. "files/a/b.png" or "notifications/n1.js". */
    public static void put(String path, byte[] content) throws Exception {
        File file = new File(folder, path);
        // Creates nested parents such as files/a for files/a/b.png.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /** Installs a package through the SDK's own fetch. */
    public static VDARContext install(String id, String json, String... files) throws Exception {
        sdk();
        pack(id, json, files);
        CountDownLatch done = new CountDownLatch(1);
        VDARRemoteController.getInstance().fetchRemoteModelAsynchronously(id, (o, d) -> {
            // Only the update marked completed counts down, and its error is not checked, so
            // getContext below can return null for a failed fetch.
            if (((VDARRemoteController.ObserverUpdateInfo) d).isCompleted()) done.countDown();
        });
        await(done);
        return VDARSDKController.getInstance().getContext(id);
    }

    /** Bluetooth on, and a beacon manager of the SDK's context; returns that context's adapter. */
    public static BluetoothAdapter bluetooth() throws Exception {
        // Resets BeaconManager's private static instance to null through reflection, so a later
        // use does not get one left from an earlier test.
        Field instance = BeaconManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = VDARSDKController.getAndroidActivity().getApplicationContext();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each idling the main looper 20 ms of its clock and sleeping 20 ms of
        // real time, about 10 s in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that turns true during the last sleep
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static void await(CountDownLatch latch) throws InterruptedException {
        until(() -> latch.getCount() == 0);
    }

    /** The last request of the given requestType that the cloud stand-in received. */
    public static CloudServer.Request last(String requestType) {
        synchronized (server.requests) {
            // Walks from the newest entry, so the most recent match wins; entries without a JSON
            // body are skipped, and String.valueOf lets a numeric or text requestType match the
            // same string.
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                CloudServer.Request r = server.requests.get(i);
                if (r.json != null && requestType.equals(String.valueOf(r.json.get("requestType")))) {
                    return r;
                }
            }
        }
        return null;
    }
}
