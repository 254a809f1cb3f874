/*
 * Checks two engine behaviours under Robolectric: switching to the remote test servers, both live
 * and through the stored preference read at startup, and the Downloader writing a served file.
 * Both tests start with Cloud.sdk() and read the shared Cloud.server request list. The first test
 * swaps the controller singleton and writes the stored switch, so it must put both back before it
 * ends; otherwise later tests in the same process would see the replaced controller and the stored
 * flag.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TestServerAndDownloadTest {
    /** The engine switches to the test servers; a stored switch warns at the next start. */
    @Test
    public void testServerSwitchAndItsStoredPreference() throws Exception {
        Cloud.sdk();
        PlatformHelper.setUseRemoteTestServer(true);
        assertTrue(VDARRemoteController.getInstance().isUsingRemoteTestServer());
        // The count is taken before the event, so the wait below passes only once a new request
        // arrives while the test servers are on; the list is shared with other tests.
        int before = Cloud.server.requests.size();
        PlatformHelper.broadcastJournalEvent("test", "{}");
        Cloud.until(() -> Cloud.server.requests.size() > before);
        // Switched back off before the restart, so any test mode seen afterwards can only come
        // from the stored preference.
        PlatformHelper.setUseRemoteTestServer(false);

        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so startSDK below already sees the flag; the preferences
        // file is named after the app ID followed by _sdk_settings.
        app.getSharedPreferences(PlatformHelper.getAppID() + "_sdk_settings", Context.MODE_PRIVATE).edit().putBoolean("useTestServer", true).commit();
        // The singleton field is reached by reflection: nulling it makes startSDK build a fresh
        // controller, and the running one is kept so it can be put back at the end.
        Field instance = VDARSDKController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object running = instance.get(null);
        instance.set(null, null);
        VDARSDKController.startSDK(app, app.getFilesDir() + "/vdarsdk", "");
        // Polls until the new controller reports loaded and some alert dialog has been shown.
        Cloud.until(() -> VDARSDKController.getInstance().isLoaded() && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Test mode", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        assertTrue(VDARRemoteController.getInstance().isUsingRemoteTestServer());
        // Both the stored flag and the live switch are reset, so the next startup in this process
        // does not warn again.
        app.getSharedPreferences(PlatformHelper.getAppID() + "_sdk_settings", Context.MODE_PRIVATE).edit().clear().commit();
        VDARRemoteController.getInstance().setUseRemoteTestServer(false);
        // The second controller stays registered with the engine: it is kept quiet, the first one restored.
        VDARSDKController.getInstance().setEnableDefaultNotificationController(false);
        VDARSDKController.getInstance().setPreventNotification(true);
        // Puts back the controller that was running before, so later calls to getInstance() return
        // it.
        instance.set(null, running);
    }

    /** A served file is written with progress over a longer old file; loading without an output file is refused. */
    @Test
    public void downloaderWritesTheServedFile() throws Exception {
        Cloud.sdk();
        Cloud.put("files/three.bin", new byte[] {7, 8, 9});
        File out = File.createTempFile("download", ".bin");
        // The target is first filled with 10 bytes, so the 3-byte check below proves the old
        // content was replaced and the file shortened, not merely overwritten at the start.
        Files.write(out.toPath(), new byte[10]);
        final List<String> events = new ArrayList<>();
        // The latch counts down on any terminal callback (success, error or cancel), so await
        // returns even when the download fails; progress events are only recorded.
        final CountDownLatch done = new CountDownLatch(1);
        Downloader.fromUrl(new URL(Cloud.server.getURL() + "/three.bin")).setOutputFile(out).setListener(new Downloader.DownloadListener() {
            public void onDownloadSuccess(File output) { events.add("success"); done.countDown(); }
            public void onDownloadError(String reason) { events.add("error " + reason); done.countDown(); }
            public void onDownloadCancel() { events.add("cancel"); done.countDown(); }
            public void onDownloadProgress(int progress) { events.add("progress"); }
        }).load();
        Cloud.await(done);
        // Success must be the last event, coming after every progress event.
        assertEquals("success", events.get(events.size() - 1));
        assertTrue(events.contains("progress"));
        assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(out.toPath()));
        try {
            // No output file is set here, so load() is expected to throw IllegalStateException;
            // fail() catches a silent return.
            Downloader.fromUrl(new URL(Cloud.server.getURL() + "/three.bin")).load();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
