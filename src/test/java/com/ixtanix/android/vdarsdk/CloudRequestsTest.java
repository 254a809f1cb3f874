/*
 * Drives the SDK's outgoing network calls against the shared CloudServer and checks both what the
 * SDK delivers and what the server logged. Each test starts from Cloud.sdk() or Cloud.install(),
 * triggers a controller or PlatformHelper call, then waits with Cloud.until or Cloud.await,
 * because results arrive on SDK threads and through the main looper. Results meant for the engine
 * are checked as exact formatted strings in VDARSDKEngineJNI.calls, which awaitCall polls, while
 * requests to the server are looked up by requestType with Cloud.last.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ixtanix.android.vdarsdk.jni.VDARSDKEngineJNI;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudRequestsTest {
    /**
     * Polls for up to 10 s; the string must match one entry exactly, spacing and empty arguments
     * included.
     */
    static void awaitCall(String call) throws InterruptedException {
        Cloud.until(() -> VDARSDKEngineJNI.calls.contains(call));
    }

    /** The thumbnail arrives as a bitmap and is cached beside the context. */
    @Test
    public void contextThumbnailIsFetchedDecodedAndCached() throws Exception {
        // A 4×3 red PNG, passed as an ISO-8859-1 string so Cloud.pack writes its bytes unchanged.
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        VDARContext ctx = Cloud.install("t1", "{\"name\":\"T\",\"previewImage\":\"p.png\"}", "p.png", new String(png.toByteArray(), StandardCharsets.ISO_8859_1));
        AtomicReference<Object> got = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The observer's data is the decoded bitmap; the latch lets the test wait without blocking
        // the looper.
        ctx.getContextImageThumbnailAsynchronously((o, d) -> { got.set(d); done.countDown(); });
        Cloud.await(done);
        assertEquals(4, ((Bitmap) got.get()).getWidth());
        assertTrue(new File(ctx.getContextPath(), "cache/image_thumbnail.jpg").isFile());
        // Cloud.last returns null when no such request was logged, so this line also fails if the
        // request never reached the server.
        assertEquals("9", String.valueOf(Cloud.last("9").json.get("requestType")));

        // The blocking form, called on the UI thread, which is this one
        VDARContext other = Cloud.install("t2", "{\"name\":\"T2\",\"previewImage\":\"p.png\"}", "p.png", new String(png.toByteArray(), StandardCharsets.ISO_8859_1));
        // Robolectric runs the test on the main thread, so the blocking call below is made from
        // the UI thread.
        Thread ui = Thread.currentThread();
        // If the blocking call hangs, the watchdog interrupts this thread after 5 s instead of
        // letting the test stall.
        Thread watchdog = new Thread(() -> { try { Thread.sleep(5000); ui.interrupt(); } catch (InterruptedException e) { } });
        watchdog.start();
        Bitmap blocking = other.getContextImageThumbnail();
        // Stopping and joining the watchdog first, then clearing the interrupt flag, covers a
        // watchdog that fired just after the call returned; a leftover flag would make later
        // sleeps throw.
        watchdog.interrupt();
        watchdog.join();
        Thread.interrupted();
        // Height 3 shows the PNG was decoded at its own size.
        assertEquals(3, blocking.getHeight());
    }

    /** A listed file downloads into the context's cache, COMPLETED once and last; an unlisted name is refused. */
    @Test
    public void contextFileDownloadsAndUnlistedNamesAreRefused() throws Exception {
        // 40 008 characters: 40 000 x's plus the 8 characters of the JSON around them.
        String content = "{\"k\":\"" + "x".repeat(40000) + "\"}";
        VDARContext ctx = Cloud.install("f1", "{\"name\":\"F\",\"files\":[\"a.json\"]}", "a.json", content);
        AtomicReference<VDARContext.ContextObserverUpdateInfo> end = new AtomicReference<>();
        List<Integer> heard = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // Returns true because a.json is listed in the context's files.
        assertTrue(ctx.getContextFile("a.json", (o, d) -> {
            VDARContext.ContextObserverUpdateInfo info = (VDARContext.ContextObserverUpdateInfo) d;
            heard.add(info.getStatus());
            if (info.isCompleted()) { end.set(info); done.countDown(); }
        }));
        Cloud.await(done);
        // Idling delivers any updates still queued on the main looper, so a status arriving after
        // COMPLETED would show in heard.
        shadowOf(Looper.getMainLooper()).idle();
        // COMPLETED's first index must be the last one, e.g. [a, b, COMPLETED] gives 2 == 3 - 1;
        // the list itself is printed on failure.
        assertEquals(heard.toString(), heard.size() - 1, heard.indexOf(VDARContext.ContextObserverUpdateInfo.COMPLETED));
        assertNull(end.get().getError());
        assertEquals(content, new String(Files.readAllBytes(new File(end.get().getDownloadedFilePath()).toPath()), StandardCharsets.UTF_8));
        // b.json is not listed, so the call is refused at once and a null observer is never used.
        assertFalse(ctx.getContextFile("b.json", null));
    }

    /** The vision endpoint names the context whose tracking image the query holds. */
    @Test
    public void cloudRecognitionFetchesTheRecognisedContext() throws Exception {
        Cloud.sdk();
        // Packed but not installed: c9 can only appear below if recognition leads the SDK to fetch
        // it.
        Cloud.pack("c9", "{\"name\":\"Nine\",\"trackingImage\":\"t.bin\"}", "t.bin", "QUERY9");
        // The query carries the same bytes as c9's tracking image file.
        PlatformHelper.performOnlineRecognition(com.ixtanix.android.vdarsdk.jni.Engine.onlineQuery("QUERY9".getBytes(StandardCharsets.UTF_8)));
        Cloud.until(() -> VDARSDKController.getInstance().getContext("c9") != null);
        // The recognition request's reqData must name c9.
        assertEquals("c9", ((JSONObject) Cloud.last("4").json.get("reqData")).get("id"));
    }

    /** Detection hits, QR hits and journal events reach the cloud with their fields. */
    @Test
    public void statisticsAndJournalEventsReachTheCloud() throws Exception {
        Cloud.sdk();
        PlatformHelper.sendDetectionHit("c1");
        PlatformHelper.broadcastJournalEvent("open", "{}");
        VDARRemoteController.getInstance().sendDetectionHitForQRCode("http://qr.test/x");
        // The URL assertion below needs the last such request to carry the first URL, so the null
        // call must not log a newer one.
        VDARRemoteController.getInstance().sendDetectionHitForQRCode(null);
        // All three go out asynchronously, so the test waits for each type before reading fields.
        Cloud.until(() -> Cloud.last("17") != null && Cloud.last("29") != null && Cloud.last("23") != null);
        assertEquals("c1", ((JSONObject) Cloud.last("17").json.get("reqData")).get("publicID"));
        assertEquals("open", ((JSONObject) Cloud.last("29").json.get("reqData")).get("eventName"));
        assertEquals("http://qr.test/x", ((JSONObject) Cloud.last("23").json.get("reqData")).get("url"));
        assertTrue(Cloud.last("17").json.get("clientID").toString().startsWith("android/"));
    }

    /** GET, POST and HEAD through the engine's lambda; APP requests go to the app's provider. */
    @Test
    public void engineHttpRequestsAnswerThroughTheLambda() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.put("files/hello.txt", "hi".getBytes(StandardCharsets.UTF_8));
        // A file put under files/ is served at the root path, so /hello.txt returns "hi".
        assertTrue(PlatformHelper.xmlHttpSend(Cloud.server.getURL() + "/hello.txt", 1, null, 71, null));
        awaitCall("runLambda(71, hi, 200)");
        PlatformHelper.xmlHttpSend(Cloud.server.getURL() + "/missing.txt", 2, "body", 72, null);
        // A missing file answers 404 with an empty body.
        awaitCall("runLambda(72, , 404)");
        PlatformHelper.xmlHttpSend(Cloud.server.getURL() + "/hello.txt", 5, null, 75, null);
        // Method 5 still gets 200 but an empty body, unlike the first request of the same file.
        awaitCall("runLambda(75, , 200)");
        PlatformHelper.xmlHttpSend("app://x", 6, "q", 73, null);
        awaitCall("runLambda(73, , 404)");
        sdk.setAjaxAppDataProvider((url, data) -> url + "+" + data);
        PlatformHelper.xmlHttpSend("app://x", 6, "q", 74, null);
        awaitCall("runLambda(74, app://x+q, 200)");
        // The SDK is shared by all tests, so the provider is cleared for the next one.
        sdk.setAjaxAppDataProvider(null);
    }

    /** A served resource lands in the model folder; a bad URL fails at once. */
    @Test
    public void modelResourceIsFetchedIntoTheModelFolder() throws Exception {
        Cloud.sdk();
        Cloud.put("files/a/b.png", new byte[] {1, 2, 3});
        File dir = Files.createTempDirectory("model").toFile();
        assertTrue(PlatformHelper.fetchModelResource(Cloud.server.getURL() + "/a/b.png", dir.getPath(), "c1", false, 5, 6));
        // The callback repeats the two ids 5 and 6, with success and an empty error.
        awaitCall("runCallback(5, true, , 6)");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "b.png").toPath()));
        assertFalse(PlatformHelper.fetchModelResource("not a url", dir.getPath(), "c1", false, 7, 8));
        // The refusal is reported before the call returns, so the log is read without waiting.
        assertTrue(VDARSDKEngineJNI.calls.contains("runCallback(7, false, Invalid URL, 8)"));
    }

    /** The licence server refuses; bad certificates fail; stored licence data round-trips. */
    @Test
    public void certificateSignatureIsRefusedAndStoredDataRoundTrips() throws Exception {
        Cloud.sdk();
        PlatformHelper.fetchRemoteSignature("csr", 31, 32);
        // The server's refusal reaches the engine in the callback's arguments.
        awaitCall("VDARSDK_callback_CertificateSignature(31, 32, [0], 0)");
        assertNotNull(Cloud.last("18"));
        assertFalse(PlatformHelper.verifyCertificateSignature(new byte[] {1, 2}, new byte[] {3}, new byte[] {4}));
        // Stores then reads back the same bytes.
        PlatformHelper.setStoredSignature(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, PlatformHelper.getStoredSignature());
    }

    /** Push registration sends the token; a pushed notification's script runs. */
    @Test
    public void pushRegistrationAndRemoteNotificationScript() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.put("notifications/n1.js", "js()".getBytes(StandardCharsets.UTF_8));
        // Turning support on sends a registration request carrying the token.
        sdk.setNotificationsSupport(true, "sender1");
        Cloud.until(() -> Cloud.last("15") != null);
        String token = (String) ((JSONObject) Cloud.last("15").json.get("reqData")).get("token");
        assertEquals(36, token.length());
        // A null id must be ignored without failing, since the next call still has to be
        // processed.
        sdk.processNotification(null, true);
        sdk.processNotification("n1", true);
        // The id n1 is served as notifications/n1.js, and its text reaches the engine unchanged.
        awaitCall("SDKController_processRemoteNotification(n1, js())");
    }
}
