/*
 * Calls PlatformHelper and controller entry points as the engine does and checks what they visibly
 * do under Robolectric: intents started, dialogs shown, files written and entries added to
 * VDARSDKEngineJNI.calls. Each test takes the shared SDK from Cloud.sdk(), and activity() builds a
 * fresh Activity and hands it to the SDK, so started() reads the intents that Activity launched
 * once the main looper has been idled. Because the SDK outlives each test, settings changed here,
 * such as the custom web view class, are put back before the test ends.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.ixtanix.android.vdarsdk.jni.VDARSDKEngineJNI;
import com.ixtanix.android.vdarsdk.json.JSONValue;
import com.ixtanix.android.vdarsdk.pdf.PDFReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** PlatformHelper's media, web and device calls, as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaWebTest {
    /**
     * Empty activity, used only to check that the SDK starts the class it was given.
     */
    public static class StubWeb extends Activity {
    }

    /**
     * A fresh activity each time means the next started intent comes from the step under test.
     */
    static Activity activity(VDARSDKController sdk) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setActivity(activity);
        return activity;
    }

    static Intent started(Activity activity) {
        // Idles first so starts posted to the main looper have happened; getNextStartedActivity
        // consumes the intent, so each call returns the next one, or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static int count(String prefix) {
        int n = 0;
        // Holds the list's lock while iterating, since entries can be added from other threads.
        synchronized (VDARSDKEngineJNI.calls) {
            for (String c : VDARSDKEngineJNI.calls) if (c.startsWith(prefix)) n++;
        }
        return n;
    }

    /** An image goes out through the share chooser; a message through the Facebook screen; e-mail messages are refused. */
    @Test
    public void sharingImagesAndMessages() throws Exception {
        Activity activity = activity(Cloud.sdk());
        File shot = File.createTempFile("shot", ".jpg");
        Files.write(shot.toPath(), new byte[] {1, 2});
        assertTrue(PlatformHelper.shareImage(1, shot.getPath()));
        // The image is wrapped in a chooser; the inner intent's stream points at the shot file.
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(shot.getName()));
        assertTrue(PlatformHelper.share(2, "look", "http://x.test", null));
        Intent facebook = started(activity);
        // Share type 2 starts the SDK's own share activity, passing the message and URL as extras.
        assertEquals(VDARFacebookShareActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals("look", facebook.getStringExtra("message"));
        assertEquals("http://x.test", facebook.getStringExtra("url"));
        // Type 1 is the image share, so a text message with it is refused.
        assertFalse(PlatformHelper.share(1, "look", "http://x.test", null));
        assertTrue(PlatformHelper.share(3, "say \"hi\" & #1", "http://x.test/?a=1&b=2", null));
        Uri tweet = started(activity).getData();
        // The message and URL are joined with one space into defaultMessage of the JSON in the
        // params query parameter; quotes, & and # must survive encoding.
        assertEquals("say \"hi\" & #1 http://x.test/?a=1&b=2", ((Map<?, ?>) JSONValue.parse(tweet.getQueryParameter("params"))).get("defaultMessage"));
    }

    /** Internal links open the internal browser (or the app's own), external ones the system's. */
    @Test
    public void urlsOpenInTheInternalOrExternalBrowser() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Activity activity = activity(sdk);
        PlatformHelper.openURL("http://x.test/in", true, true, false, "/base");
        Intent internal = started(activity);
        // With these flags the URL opens in VDARModalWebView, which gets hideToolbar and the base
        // path.
        assertEquals(VDARModalWebView.class.getName(), internal.getComponent().getClassName());
        assertTrue(internal.getBooleanExtra("hideToolbar", false));
        assertEquals("/base", internal.getStringExtra("internalBrowserPath"));
        PlatformHelper.openURL("http://x.test/out", false, false, false, null);
        Intent external = started(activity);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // No component set, so the system chooses the browser.
        assertNull(external.getComponent());
        sdk.setCustomWebviewActivityClass(StubWeb.class);
        sdk.openURLInInternalBrowser(new URL("http://x.test/own"));
        assertEquals(StubWeb.class.getName(), started(activity).getComponent().getClassName());
        // Clearing the custom class makes internal links fall back to VDARModalWebView.
        sdk.setCustomWebviewActivityClass(null);
        sdk.openURLInInternalBrowser(new URL("http://x.test/own"));
        assertEquals(VDARModalWebView.class.getName(), started(activity).getComponent().getClassName());
    }

    /** The page's bridge, external links and relative PDF links of the internal browser. */
    @Test
    public void internalBrowserBridgeAndLinks() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Activity browser = activity(sdk);
        VDARWebView web = new VDARWebView(new Intent().putExtra("internalBrowserPath", "/docs"), browser);
        assertEquals(4, new VDARJavascriptInterface(web).getAPIVersion());
        // The external prefix is stripped, the plain URL goes to the system, null is returned, and
        // the browser activity finishes.
        assertNull(web.checkUpdateURLAndLayout("externalhttp://x.test/", false));
        assertEquals("http://x.test/", started(browser).getDataString());
        assertTrue(browser.isFinishing());
        // Registers the pdf extension so doc.pdf is recognised as a PDF; a new activity is used
        // because the first one has finished.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        Activity other = activity(sdk);
        VDARWebView web2 = new VDARWebView(new Intent().putExtra("internalBrowserPath", "/docs"), other);
        assertNull(web2.checkUpdateURLAndLayout("doc.pdf", false));
        Intent pdf = started(other);
        assertEquals(PDFReaderActivity.class.getName(), pdf.getComponent().getClassName());
        // The relative link is resolved against internalBrowserPath /docs as a file URL.
        assertEquals("file:///docs/doc.pdf", pdf.getDataString());
        // js-frame: URLs are handled by the view and return null.
        assertNull(web2.checkUpdateURLAndLayout("js-frame:call", false));
        // Returning true means the view loads the URL itself instead of leaving it to the system.
        assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "http://x.test/next"));
        assertEquals("http://x.test/next", shadowOf(web2).getLastLoadedUrl());
        // Both file-URL access settings must be off.
        assertFalse(web2.getSettings().getAllowUniversalAccessFromFileURLs() || web2.getSettings().getAllowFileAccessFromFileURLs());
    }

    /** The movie player plays the file from its start time and holds in-app notifications back; a missing file is an error. */
    @Test
    public void moviePlaysFullScreenAndHoldsNotificationsBack() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        // With pending notifications and prevention both off, the sensor update below can show an
        // in-app notification.
        sdk.setEnablePendingNotifications(false);
        sdk.setPreventNotification(false);
        Cloud.install("m36", "{\"name\":\"Cinema\",\"notifTitle\":\"Film\",\"notifMessage\":\"Now\",\"sensors\":[\"C0036\"]}");
        Activity activity = activity(sdk);
        sdk.setAppForeground(true);
        File dir = Files.createTempDirectory("movie").toFile();
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[] {0});
        // Every source reports a 5000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        PlatformHelper.playMovie("clip.mp4", dir.getPath(), true, 2.5);
        Intent movie = started(activity);
        assertEquals("file://" + dir.getPath() + "/clip.mp4", movie.getDataString());
        // The start time passes through the intent unchanged.
        assertEquals(2.5, movie.getDoubleExtra("startTime", 0), 0);
        ActivityController<MoviePlayerActivity> player = Robolectric.buildActivity(MoviePlayerActivity.class, movie).setup();
        ShadowAlertDialog.reset();
        // A reading for the context's sensor while the player is in front must show no dialog.
        com.ixtanix.android.vdarsdk.jni.Engine.vidiBeaconOSLayer().updateSensorData("C0036", -60, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Once the player is paused, the held-back notification is shown.
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Robolectric.buildActivity(MoviePlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("file:///none/clip.mp4"))).setup();
        // A file that does not exist gives the Video error dialog.
        assertEquals("Video error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A served PDF loads in the reader; a missing one shows why it cannot be opened. */
    @Test
    public void pdfReaderLoadsServedDocumentsAndReportsMissingOnes() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Activity activity = activity(sdk);
        // A minimal PDF body, served at /doc.pdf.
        Cloud.put("files/doc.pdf", "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF".getBytes(StandardCharsets.ISO_8859_1));
        PlatformHelper.openPDF(Cloud.server.getURL() + "/doc.pdf", "/docs");
        Intent open = started(activity);
        assertEquals(PDFReaderActivity.class.getName(), open.getComponent().getClassName());
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(PDFReaderActivity.class, open).setup();
        // A progress dialog shows while loading; loading has ended once it no longer shows.
        Cloud.until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The latest dialog still being the ProgressDialog means no error dialog followed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        Robolectric.buildActivity(PDFReaderActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(Cloud.server.getURL() + "/none.pdf"))).setup();
        Cloud.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A missing served document gives an error whose message starts with this text.
        assertTrue(shadowOf(error).getMessage().toString().startsWith("Cannot open the document: "));

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(PDFReaderActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://docs/none.pdf"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A content URI that cannot be read gives a dialog titled Error.
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // 8 << 20 is 8 388 608 bytes.
        Cloud.put("files/big.pdf", new byte[8 << 20]);
        PDFReaderActivity paused = Robolectric.buildActivity(PDFReaderActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(Cloud.server.getURL() + "/big.pdf"))).create().pause().get();
        Thread.sleep(1000);
        // The activity is paused right after create; a second later no cached file may have
        // reached the full size, so pausing must stop the download.
        for (File cached : paused.getCacheDir().listFiles()) assertTrue(cached + " " + cached.length(), cached.length() < 8 << 20);
    }

    /** Without an AR view one error callback; with it a local image becomes a texture. */
    @Test
    public void imagesLoadIntoTexturesOnlyWithTheArView() throws Exception {
        Cloud.sdk();
        // Without an AR view the call returns false and reports the failure through the engine
        // callback.
        assertFalse(PlatformHelper.loadImageDataIntoOpenGLTexture("img.png", "/none", false, "", 41, 42));
        String noView = "loadImageDataIntoOpenGLTexture_callback(0, 0, [0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0], 41, 42, Unable to load remote image: No AR view loaded.)";
        Cloud.until(() -> count(noView) > 0);
        // Waits 200 ms more to show the error is reported once, not repeated.
        Thread.sleep(200);
        assertEquals(1, count(noView));

        File dir = Files.createTempDirectory("model").toFile();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "img.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Setting up the default AR activity gives the SDK an AR view, so the same call can now
        // succeed.
        ActivityController<VDARDefaultARActivity> ar = Robolectric.buildActivity(VDARDefaultARActivity.class).setup();
        PlatformHelper.loadImageDataIntoOpenGLTexture("img.png", dir.getPath(), false, "", 43, 44);
        // The success callback starts with this value and ends with ids 43 and 44 and an empty
        // error.
        Cloud.until(() -> count("loadImageDataIntoOpenGLTexture_callback(3553, ") > 0 && VDARSDKEngineJNI.calls.toString().contains("43, 44, )"));
        // Pauses the AR activity so it does not stay active for later tests.
        ar.pause();
    }

    /** A timer calls the engine back with its id; unscheduling an unknown id is ignored. */
    @Test
    public void timersCallTheEngineBack() throws Exception {
        Cloud.sdk();
        int id = PlatformHelper.scheduleTimer(9, 1, 20, false);
        // The callback repeats 9, the id that scheduleTimer returned, and 1.
        Cloud.until(() -> VDARSDKEngineJNI.calls.contains("runCallback2(9, " + id + ", 1)"));
        PlatformHelper.unscheduleTimer(id);
        // An id that was never scheduled is ignored without an error.
        PlatformHelper.unscheduleTimer(987654);
    }

    /** Device, display and app facts for the engine. */
    @Test
    public void deviceDisplayAndAppFacts() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        sdk.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        // The manufacturer is capitalised and joined to the model with a slash: "acme" and "X1"
        // give "Acme/X1".
        assertEquals("Acme/X1", PlatformHelper.getDeviceModel());
        ShadowBuild.setModel("acme X1");
        // A model already starting with the manufacturer is used alone, capitalised: "acme X1"
        // gives "Acme X1".
        assertEquals("Acme X1", PlatformHelper.getDeviceModel());
        assertEquals("ch.melvolia.ar", PlatformHelper.getAppID());
        assertEquals("1.0.0", PlatformHelper.getAppVersion());
        // Release and API level, as "release (level)".
        assertEquals(Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")", PlatformHelper.getOSVersion());
        // Values the helper reports for this test's default display configuration.
        assertEquals(-1, PlatformHelper.getDisplayWidth());
        assertEquals(163, PlatformHelper.getDisplayPPI());
        assertFalse(PlatformHelper.isSupportingSpeechRecAnnotation());
        assertTrue(PlatformHelper.isSupportingHTMLAnnotation());
    }
}
