package com.ixtanix.android.vdarsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloud.CloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helper: the cloud stand-in on loopback, its packages, and waiting on the SDK's threads. */
final class Cloud {
    static CloudServer server;
    static File folder;

    /** The SDK started by the app, loaded, pointed at the cloud stand-in. */
    static VDARSDKController sdk() throws Exception {
        if (server == null) {
            folder = Files.createTempDirectory("cloud").toFile();
            server = CloudServer.start(folder, 0);
        }
        VDARRemoteController.setServerURL(server.getURL());
        until(() -> VDARSDKController.getInstance().isLoaded());
        return VDARSDKController.getInstance();
    }

    /** Writes the package <id>.zip: its context.json, then name/content pairs. */
    static void pack(String id, String json, String... files) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, id + ".zip")))) {
            zip.putNextEntry(new ZipEntry("context.json"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i + 1 < files.length; i += 2) {
                zip.putNextEntry(new ZipEntry(files[i]));
                zip.write(files[i + 1].getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void await(CountDownLatch latch) throws InterruptedException {
        until(() -> latch.getCount() == 0);
    }

    /** The last request of the given requestType that the cloud stand-in received. */
    static CloudServer.Request last(String requestType) {
        synchronized (server.requests) {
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
