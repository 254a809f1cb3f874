/*
 * Robolectric tests of the SDK controller's core: how the engine follows the activity lifecycle,
 * where work runs, content unloading, device report, UUID, translation, contexts, bookmarks,
 * events, permissions and GPS points. Every test starts from Cloud.sdk() and drives the SDK
 * through its public API or through PlatformHelper and NotificationHelper, the calls the engine
 * side makes. Effects are checked in the engine call log VDARSDKEngineJNI.calls, in SDK singletons
 * and in the events that Events records. The main looper only runs when idle() is called, while
 * rendering-thread work is awaited with Cloud.until or Cloud.await.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtanix.android.vdarsdk.bookmark.BookmarkManager;
import com.ixtanix.android.vdarsdk.geopoint.GeoPointManager;
import com.ixtanix.android.vdarsdk.geopoint.VDARGPSPoint;
import com.ixtanix.android.vdarsdk.jni.RenderingEngine;
import com.ixtanix.android.vdarsdk.jni.SDKController;
import com.ixtanix.android.vdarsdk.jni.VDARJavaPoseFilter;
import com.ixtanix.android.vdarsdk.jni.VDARSDKEngineJNI;
import com.ixtanix.android.vdarsdk.jni.VisionSensorController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The SDK core: lifecycle, threads, identity, contexts and their events. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /** Records the SDK events as "name argument". */
    static class Events implements VDARSDKControllerEventReceiver {
        /**
         * CopyOnWriteArrayList lets callbacks add from other threads while the test reads or
         * compares the list. Entries keep the order the callbacks arrived in.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();
        public void onCodesRecognized(ArrayList<VDARCode> codes) { seen.add("codes"); }
        public void onFatalError(String e) { seen.add("fatal " + e); }
        public void onPresentAnnotations() { seen.add("present"); }
        public void onAnnotationsHidden() { seen.add("hidden"); }
        public void onTrackingStarted(int w, int h) { seen.add("tracking"); }
        public void onEnterContext(VDARContext c) { seen.add("enter " + c.getRemoteID()); }
        public void onExitContext(VDARContext c) { seen.add("exit " + c.getRemoteID()); }
        /**
         * Appends the list's own string form; the sync test expects "[<Tag:shop>]" for a single
         * "shop" model.
         */
        public void onRequireSynchronization(ArrayList<VDARPrior> p) { seen.add("sync " + p); }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine follows the app into the foreground and back; each pause saves. */
    @Test
    public void engineStateFollowsTheAppLifecycle() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application that started the SDK dispatches its activities' lifecycle to it.
        sdk.onActivityResumed(activity);
        idle();
        assertEquals(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN, SDKController.getInstance().getCurrentApplicationState());
        // Remembers the position of the latest save call so far. A larger last index after the
        // pause proves the pause appended a new save.
        int saves = VDARSDKEngineJNI.calls.lastIndexOf("SDKController_save()");
        sdk.onActivityPaused(activity);
        idle();
        assertEquals(SDKController.ApplicationState.ACTIVE_IN_BACKGROUND, SDKController.getInstance().getCurrentApplicationState());
        assertTrue(VDARSDKEngineJNI.calls.lastIndexOf("SDKController_save()") > saves);
    }

    /** Work runs on the fake rendering thread without a rendering AR view, or on the UI thread. */
    @Test
    public void workRunsOnTheRenderingOrTheUiThread() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        List<String> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // The rendering task is awaited before the UI task is posted. The list order is therefore
        // fixed: the rendering thread's name first, then "ui".
        sdk.runInRenderingThread(() -> { threads.add(Thread.currentThread().getName()); done.countDown(); });
        Cloud.await(done);
        VDARSDKController.runOnUiThread(() -> threads.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "ui" : "other"));
        idle();
        assertEquals(Arrays.asList("Fake Rendering Thread", "ui"), threads);
    }

    /** Unloading stops and unloads all content, in order; saving works once loaded. */
    @Test
    public void unloadAllStopsAndUnloadsContent() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        // Only calls logged after this index belong to unloadAll, so earlier tests' calls cannot
        // satisfy the checks.
        int from = VDARSDKEngineJNI.calls.size();
        sdk.unloadAll();
        Cloud.until(() -> VDARSDKEngineJNI.calls.subList(from, VDARSDKEngineJNI.calls.size()).contains("RenderingEngine_unloadRenderingData()"));
        List<String> calls = new ArrayList<>(VDARSDKEngineJNI.calls.subList(from, VDARSDKEngineJNI.calls.size()));
        // retainAll keeps just the four calls of interest in their logged order. The exact list
        // compare then proves both that they all happened and in which order.
        calls.retainAll(Arrays.asList("ContextController_cancelPreview()", "ContextController_unloadAllNonRootContexts()", "RenderingEngine_stopAllContent()", "RenderingEngine_unloadRenderingData()"));
        assertEquals(Arrays.asList("ContextController_cancelPreview()", "ContextController_unloadAllNonRootContexts()", "RenderingEngine_stopAllContent()", "RenderingEngine_unloadRenderingData()"), calls);
        assertTrue(sdk.save());
    }

    /** The device report and the SDK's log lines. */
    @Test
    public void deviceReportAndLog() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        String report = sdk.generateDeviceReport(null, "oops");
        // With an error detail, the report must open with it and go straight on to the screen
        // size; a null detail must leave the line out.
        assertTrue(report.startsWith("Error detail: oops\nScreen size:"));
        assertTrue(report.contains("SDK Version: " + VDARSDKController.getSDKVersion()));
        assertFalse(sdk.generateDeviceReport(null, null).contains("Error detail"));
        VDARSDKController.log(Log.WARN, "SdkCoreTest", "logged line");
        // get(0) takes the first line logged under this tag, so the tag is used only here.
        assertEquals("logged line", ShadowLog.getLogsForTag("SdkCoreTest").get(0).msg);
    }

    /** The device UUID comes from ANDROID_ID and stays; a known bad ANDROID_ID is not used. */
    @Test
    public void deviceUuidComesFromAndroidIdAndStays() throws Exception {
        Cloud.sdk();
        Field uuid = DeviceUUIDFactory.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        Field factory = PlatformHelper.class.getDeclaredField("uuidFactory");
        factory.setAccessible(true);
        for (String androidId : new String[] {"9774d56d682e549c", "0123456789abcdef0"}) {
            // Clears the cached UUID, the helper's factory and the stored device_id prefs, so each
            // round derives the id afresh from the ANDROID_ID set below.
            uuid.set(null, null);
            factory.set(null, null);
            VDARSDKController.getAndroidActivity().getSharedPreferences("device_id.xml", 0).edit().clear().commit();
            Settings.Secure.putString(VDARSDKController.getAndroidActivity().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
            String id = PlatformHelper.getDeviceUUID();
            // A second call must return the same id, so the id is stored after the first call.
            assertEquals(id, PlatformHelper.getDeviceUUID());
            // The 17-char id "0123456789abcdef0" must give the name-based UUID of its bytes. The
            // 16-char one must give some other UUID, so it is not used.
            assertEquals(androidId.length() > 16, id.equals(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString()));
        }
    }

    /** SDK texts follow the phone's language; other languages keep the English text. */
    @Test
    public void sdkTextsAreTranslated() {
        Locale saved = Locale.getDefault();
        // French has a translation for "Close"; Italian has none, so the English key is returned
        // as is. The default locale is restored afterwards.
        Locale.setDefault(Locale.FRENCH);
        assertEquals("Fermer", Translator.translate("Close"));
        Locale.setDefault(Locale.ITALIAN);
        assertEquals("Close", Translator.translate("Close"));
        Locale.setDefault(saved);
    }

    /** Looking contexts up, previewing and activating them, and the events that follow. */
    @Test
    public void contextsArePreviewedActivatedAndReported() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.install("k1", "{\"name\":\"Kiosk\",\"description\":\"Info\",\"notifTitle\":\"Open\",\"notifMessage\":\"Welcome\"}");
        Cloud.install("k2", "{\"name\":\"Gate\"}");
        assertEquals("Info", sdk.getContext("k1").getDescription());
        assertEquals("Open", sdk.getContext("k1").getNotificationTitle());
        assertEquals("Welcome", sdk.getContext("k1").getNotificationMessage());
        assertNull(sdk.getContext("k0"));
        Events events = new Events();
        sdk.registerEventReceiver(events);
        List<Object> previews = new CopyOnWriteArrayList<>();
        // Each preview callback records its second argument as text. A loaded context gives
        // "null", and the unknown k0 gives the error text.
        sdk.previewContext("k1", (o, d) -> previews.add(String.valueOf(d)));
        sdk.previewContext("k0", (o, d) -> previews.add(String.valueOf(d)));
        Cloud.until(() -> previews.size() == 2);
        assertEquals(Arrays.asList("null", "Unable to load context"), previews);
        // Activating the unknown k0 must add no event. The expected list shows the k1 preview
        // entering k1, and activating k2 first exiting k1, then entering k2.
        NotificationHelper.activateContext("k2");
        NotificationHelper.activateContext("k0");
        Cloud.until(() -> events.seen.contains("enter k2"));
        assertEquals(Arrays.asList("enter k1", "present", "exit k1", "enter k2", "present"), events.seen);
        sdk.unregisterEventReceiver(events);
    }

    /** Whether the action bar shows the menu item as an action button. */
    static boolean inActionBar(View view, int itemId) {
        if (view instanceof ActionMenuItemView) {
            return ((ActionMenuItemView) view).getItemData().getItemId() == itemId;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (inActionBar(((ViewGroup) view).getChildAt(i), itemId)) return true;
        }
        return false;
    }

    /** Bookmarks through the API and the AR view's menu (the star in the action bar); unknown contexts are not bookmarked. */
    @Test
    public void bookmarksThroughTheApiAndTheArMenu() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.install("b1", "{\"name\":\"Book\"}");
        // Bookmarking a context that is not installed must leave it unbookmarked.
        BookmarkManager.addBookmark("nothere");
        assertFalse(BookmarkManager.isBookmarked("nothere"));
        sdk.setBookmarkSupport(true);
        ActivityController<VDARDefaultARActivity> ar = Robolectric.buildActivity(VDARDefaultARActivity.class).setup();
        NotificationHelper.activateContext("b1");
        RoboMenu menu = new RoboMenu(ar.get());
        // The menu is rebuilt on each poll because the bookmark item only appears once the context
        // is active; clearing it first keeps earlier items from piling up.
        Cloud.until(() -> { idle(); menu.clear(); ar.get().onCreateOptionsMenu(menu); return menu.findItem(R.id.bookmarkMenu) != null; });
        // The star stands in the action bar itself, not in its overflow menu.
        Cloud.until(() -> { idle(); return inActionBar(ar.get().getWindow().getDecorView(), R.id.bookmarkMenu); });
        // Once the star shows, the loading spinner must be hidden.
        assertEquals(View.GONE, ar.get().findViewById(R.id.spinnerLoading).getVisibility());
        assertTrue(ar.get().onOptionsItemSelected(menu.findItem(R.id.bookmarkMenu)));
        assertTrue(BookmarkManager.isBookmarked("b1"));
        assertTrue(BookmarkManager.getBookmarks().contains("b1"));
        BookmarkManager.removeBookmark("b1");
        assertFalse(BookmarkManager.isBookmarked("b1"));
        ar.pause();
        sdk.setBookmarkSupport(false);
    }

    /** Content events and synchronization requests reach the app on the UI thread. */
    @Test
    public void contentEventsAndSyncRequestsReachTheApp() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        List<String> got = new CopyOnWriteArrayList<>();
        VDARContentEventReceiver receiver = (name, params) -> got.add(name + "=" + params);
        // Unregistering a receiver that was never registered comes first and must not throw. Only
        // the later registration must count.
        sdk.unregisterContentEventReceiver(receiver);
        sdk.registerContentEventReceiver(receiver);
        Events events = new Events();
        sdk.registerEventReceiver(events);
        // These calls come from the engine side. Their deliveries are posted to the UI thread, so
        // nothing is asserted before idle().
        PlatformHelper.dispatchEventInApp("buy", "42");
        PlatformHelper.syncRemoteModels(new String[] {"shop"});
        idle();
        assertEquals(Arrays.asList("buy=42"), got);
        assertEquals(Arrays.asList("sync [<Tag:shop>]"), events.seen);
        sdk.unregisterContentEventReceiver(receiver);
        sdk.unregisterEventReceiver(events);
    }

    /** The engine opens the AR view, then its lambda runs once the view is resumed. */
    @Test
    public void engineOpensTheArViewAndRunsItsLambda() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setActivity(activity);
        PlatformHelper.openARView(42);
        idle();
        // openARView must start the default AR activity with a camera starting delay of 3 and keep
        // lambda 42 pending.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VDARDefaultARActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("cameraStartingDelay", 0));
        ActivityController<VDARDefaultARActivity> ar = Robolectric.buildActivity(VDARDefaultARActivity.class, open).setup();
        // The application that started the SDK dispatches the resume to it.
        sdk.onActivityResumed(ar.get());
        // idleFor also runs main-looper tasks posted with a delay of up to 500 ms, which immediate
        // idling would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        Cloud.until(() -> VDARSDKEngineJNI.calls.contains("runLambda(42)"));
        ar.pause();
    }

    /** A permission answer delivered to the AR view lets the waiting action run. */
    @Test
    public void permissionAnswerThroughTheArViewRunsTheWaitingAction() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        ActivityController<VDARDefaultARActivity> ar = Robolectric.buildActivity(VDARDefaultARActivity.class).setup();
        // With the permission denied, requestPermission must not run the action at once, so the
        // latch still holds 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CountDownLatch ran = new CountDownLatch(1);
        sdk.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 212646, ran::countDown);
        assertEquals(1, ran.getCount());
        // The same request code ties the answer to the waiting action. A granted result delivered
        // to the AR view runs it at once, before any idling.
        ar.get().onRequestPermissionsResult(212646, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ran.getCount());
        ar.pause();
    }

    /** The debug overlay and a custom pose filter reach the engine. */
    @Test
    public void debugOverlayAndPoseFilterReachTheEngine() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        sdk.setDisplayModelDebugOverlay(true);
        assertTrue(RenderingEngine.getInstance().getDisplayDebugMode());
        sdk.setDisplayModelDebugOverlay(false);
        assertFalse(RenderingEngine.getInstance().getDisplayDebugMode());
        // Setting a pose filter must give the vision controller's pose aggregator a non-null
        // filter.
        sdk.setPoseFilter(new VDARJavaPoseFilter());
        assertNotNull(VisionSensorController.getInstance().getPoseAggregator().getPoseFilter());
    }

    /** A context's GPS points, nearby with distances, in a box without. */
    @Test
    public void gpsPointsNearbyAndInABox() throws Exception {
        Cloud.install("g1", "{\"name\":\"Square\",\"gpsPoints\":[{\"lat\":46.2,\"lon\":6.1,\"radius\":50,\"label\":\"Fountain\",\"category\":\"sight\"}]}");
        assertTrue(GeoPointManager.isContainingGPSPoints());
        VDARGPSPoint near = null;
        // Keeps the g1 point among the nearby ones. Contexts installed by other tests may add
        // their own points.
        for (VDARGPSPoint p : GeoPointManager.getNearbyGPSPoints(46.201f, 6.1f)) if ("g1".equals(p.getContextID())) near = p;
        assertEquals("Fountain", near.getLabel());
        // The query point is 0.001 degrees of latitude north of the fountain, about 111 m, since a
        // degree of latitude is about 111 km. The tolerance is 2 m.
        assertEquals(111, near.getDistanceFromCurrentPos(), 2);
        List<VDARGPSPoint> box = GeoPointManager.getGPSPointsInBoundingBox(46f, 6f, 46.5f, 6.5f);
        // Points found by bounding box carry no distance, so the last one must report -1.
        assertEquals(-1, box.get(box.size() - 1).getDistanceFromCurrentPos(), 0);
        // A box far from every installed point must come back empty.
        assertTrue(GeoPointManager.getGPSPointsInBoundingBox(0f, 0f, 1f, 1f).isEmpty());
    }
}
