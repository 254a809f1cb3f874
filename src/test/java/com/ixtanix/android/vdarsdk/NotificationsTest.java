/*
 * Robolectric tests of how the SDK presents content notifications: in-app popups, the pending and
 * nearby lists, system notifications and the nearby-settings dialog. Each test gets the controller
 * from Cloud.sdk(), installs contexts with Cloud.install, and simulates beacon sightings through
 * the VidiBeacon layer. It runs the main looper with idle() so queued UI work happens, then reads
 * the dialogs Robolectric recorded. Engine effects are checked in the VDARSDKEngineJNI.calls log,
 * and server traffic in Cloud.server.requests. Tests change shared SDK settings such as pending
 * notifications, the factory and the requirement dialog, and several set them back at the end.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanix.android.vdarsdk.beacon.BeaconNotification;
import com.ixtanix.android.vdarsdk.beacon.BeaconNotificationPopup;
import com.ixtanix.android.vdarsdk.jni.Engine;
import com.ixtanix.android.vdarsdk.jni.VDARSDKEngineJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Builds a fully set-up Activity and makes it the SDK's foreground activity, which the popup
     * and list dialogs need as their parent.
     */
    static Activity foreground(VDARSDKController sdk) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setActivity(activity);
        sdk.setAppForeground(true);
        return activity;
    }

    /**
     * Runs every task already posted to the main looper, so dialogs shown from posted work exist
     * before the test looks for them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A beacon linked to the context comes into range, as the VidiBeacon layer reports it. */
    static void sighting(String sensor) {
        // The argument order follows updateSensorData's signature; the same two numeric values are
        // used for every sighting in these tests.
        Engine.vidiBeaconOSLayer().updateSensorData(sensor, -60, -1);
    }

    /**
     * Encodes an all-black PNG that is width pixels wide and one pixel high. ISO-8859-1 maps each
     * byte to exactly one char, so the returned string carries the file's bytes unchanged. The
     * widths 3 and 5 used later tell the two thumbnails apart.
     */
    static String png(int width) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", out);
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /**
     * Reads a TextView in the dialog by id; it throws ClassCastException or NullPointerException
     * if the id is missing or is not a TextView.
     */
    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A triggered context's notification pops up in the foreground, unless held back. */
    @Test
    public void triggeredContextPopsUpInTheForegroundUnlessPrevented() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        // Pending notifications are switched off, so the sighting is expected to show a popup
        // instead of a pending-list entry.
        sdk.setEnablePendingNotifications(false);
        Cloud.install("n45", "{\"name\":\"Shop\",\"notifTitle\":\"Hello\",\"notifMessage\":\"Come in\",\"sensors\":[\"C0045\"]}");
        foreground(sdk);
        // While notifications are prevented, the sighting must show no dialog. Clearing the flag
        // and idling then shows the held-back popup without a second sighting.
        sdk.setPreventNotification(true);
        sighting("C0045");
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        sdk.setPreventNotification(false);
        idle();
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertEquals("Hello", text(popup, R.id.vdarBeaconNotificationPopupTitleTextView));
        assertEquals("Come in", text(popup, R.id.vdarBeaconNotificationPopupMessageTextView));
    }

    /** A tap on the popup opens its context; an unknown context asks for no thumbnail. */
    @Test
    public void tapOnThePopupActivatesTheContext() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.install("n46", "{\"name\":\"Museum\"}");
        Activity activity = foreground(sdk);
        new BeaconNotificationPopup(activity, BeaconNotification.fromJson("{\"context\":\"n46\",\"notifTitle\":\"T\",\"notifMessage\":\"M\"}")).show();
        idle();
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) popup.findViewById(R.id.vdarBeaconNotificationPopupTitleTextView).getParent()).performClick();
        Cloud.until(() -> VDARSDKEngineJNI.calls.contains("journal(1, \"n46\")"));
        assertFalse(popup.isShowing());

        // The request count is taken before showing a popup for the uninstalled context "none". An
        // unchanged count proves that no thumbnail download was requested.
        int thumbnails = Cloud.server.requests.size();
        new BeaconNotificationPopup(activity, BeaconNotification.fromJson("{\"context\":\"none\",\"notifTitle\":\"T\",\"notifMessage\":\"M\"}")).show();
        idle();
        assertEquals(thumbnails, Cloud.server.requests.size());
    }

    /** The list view of the latest dialog, and its rows (footers aside). */
    static NotificationListView listView() {
        return find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first NotificationListView found, or null if the tree
     * has none.
     */
    static NotificationListView find(View v) {
        if (v instanceof NotificationListView) return (NotificationListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NotificationListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static View row(NotificationListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The adapter count includes footer views, so subtracting them leaves only the item rows; an
     * empty list with only the "No content" footer gives 0.
     */
    static int rows(NotificationListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The pending list, a tap and Ignore; empty it says so; the nearby list. */
    @Test
    public void pendingAndNearbyListsOpenAndIgnoreContent() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        foreground(sdk);
        // Ignores every notification still pending from earlier tests, so the list starts empty.
        for (ContextNotification n : sdk.getPendingNotifications()) sdk.getContext(n.getContextID()).ignore();
        Cloud.until(() -> sdk.getPendingNotifications().isEmpty());
        sdk.presentNotificationsList();
        idle();
        assertEquals("Available content", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, rows(listView()));
        assertTrue(listTexts(ShadowAlertDialog.getLatestAlertDialog()).contains("No content in range."));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Cloud.install("n47", "{\"name\":\"Park\",\"notifTitle\":\"Park\",\"notifMessage\":\"Walk\",\"sensors\":[\"C0047\"],\"previewImage\":\"p.png\"}", "p.png", png(3));
        Cloud.install("m47", "{\"name\":\"Lake\",\"notifTitle\":\"Lake\",\"notifMessage\":\"Swim\",\"sensors\":[\"C1047\"],\"previewImage\":\"p.png\"}", "p.png", png(5));
        // Pending notifications are turned on, so the two sightings below fill the list instead of
        // popping up one by one.
        sdk.setEnablePendingNotifications(true);
        sighting("C0047");
        sighting("C1047");
        idle();
        NotificationListView list = listView();
        assertEquals(2, rows(list));
        View park = row(list, 0);
        assertEquals("Park", ((TextView) park.findViewById(R.id.vdarNotificationListTitleTextView)).getText().toString());
        // A recycled row keeps its own item's thumbnail, not a late one of the item it showed before
        Cloud.until(() -> sdk.getContext("n47").isContextImageThumbnailDownloaded() && sdk.getContext("m47").isContextImageThumbnailDownloaded());
        // The sleep and idle let the first thumbnail loads settle. Deleting the cached files then
        // forces the next getView to load them again.
        Thread.sleep(100);
        idle();
        for (String id : new String[] {"n47", "m47"}) new File(sdk.getContext(id).getContextPath(), "cache/image_thumbnail.jpg").delete();
        // Binding position 0 (Park, 3 px wide) into a fresh row starts a thumbnail load for n47.
        // Once n47's download is done, the same row is rebound to position 1 (Lake). The thumbnail
        // must end up 5 px wide, so n47's late load did not overwrite m47's image.
        View reused = list.getAdapter().getView(0, null, list);
        while (!sdk.getContext("n47").isContextImageThumbnailDownloaded()) Thread.sleep(5);
        Thread.sleep(100);
        list.getAdapter().getView(1, reused, list);
        ImageView thumbnail = reused.findViewById(R.id.vdarNotificationListImageView);
        Cloud.until(() -> thumbnail.getDrawable() != null);
        idle();
        assertEquals(5, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        // Tapping Park must activate n47, which shows up as its journal call.
        list.performItemClick(park, 0, 0);
        Cloud.until(() -> VDARSDKEngineJNI.calls.contains("journal(1, \"n47\")"));
        idle();

        sdk.presentNotificationsList();
        idle();
        list = listView();
        // Only Lake remains pending after Park was opened. Its delete button (Ignore) empties the
        // list without activating m47.
        assertEquals(1, rows(list));
        row(list, 0).findViewById(R.id.vdarNotificationListDeleteButton).performClick();
        Cloud.until(() -> sdk.getPendingNotifications().isEmpty());
        assertFalse(VDARSDKEngineJNI.calls.contains("journal(1, \"m47\")"));
        idle();

        sdk.presentNearbyList();
        idle();
        list = listView();
        StringBuilder nearby = new StringBuilder();
        // Joins every row title with ';' so both contexts can be checked in any order.
        for (int i = 0; i < rows(list); i++) nearby.append(((TextView) row(list, i).findViewById(R.id.vdarNotificationListTitleTextView)).getText()).append(';');
        assertTrue(nearby.toString(), nearby.toString().contains("Park;") && nearby.toString().contains("Lake;"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Ignore for a context that the engine has dropped by the time the ignore runs
        Cloud.install("g47", "{\"name\":\"Gone\",\"notifTitle\":\"Gone\",\"notifMessage\":\"Bye\",\"sensors\":[\"C2047\"]}");
        sighting("C2047");
        idle();
        // hold blocks the rendering thread, so the ignore queued by the delete tap cannot run
        // until removeContext has dropped g47. after is queued last, so awaiting it waits until
        // the ignore has run against the missing context. The test relies on the rendering thread
        // running tasks in the order they were queued.
        CountDownLatch hold = new CountDownLatch(1);
        CountDownLatch after = new CountDownLatch(1);
        sdk.runInRenderingThread(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        row(listView(), 0).findViewById(R.id.vdarNotificationListDeleteButton).performClick();
        com.ixtanix.android.vdarsdk.jni.ContextController.getInstance().removeContext("g47");
        hold.countDown();
        sdk.runInRenderingThread(after::countDown);
        Cloud.await(after);
        // Restores the setting so later tests get popups rather than pending entries.
        sdk.setEnablePendingNotifications(false);
    }

    /** The engine posts system notifications whose taps reopen the AR view and run their own context; a factory may veto. */
    @Test
    public void systemNotificationCarriesItsContextAndAFactoryMayPostNothing() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        ActivityController<VDARDefaultARActivity> ar = Robolectric.buildActivity(VDARDefaultARActivity.class).setup();
        Activity activity = ar.get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts the notifications already posted, so the asserts only count the two posted here.
        int before = shadowOf(manager).getAllNotifications().size();
        PlatformHelper.presentNotification("c48", "T", "M", null, false, 0);
        PlatformHelper.presentNotification("c48b", "Tb", "M", null, false, 0);
        idle();
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(before + 2, all.size());
        Intent tapped = null;
        for (Notification posted : all) {
            Intent intent = shadowOf(posted.contentIntent).getSavedIntent();
            // Each notification's tap keeps its own context.
            assertEquals("c48" + posted.extras.getString(Notification.EXTRA_TITLE).substring(1), intent.getStringExtra("nid"));
            if ("c48".equals(intent.getStringExtra("nid"))) tapped = intent;
        }
        assertEquals(VDARDefaultARActivity.class.getName(), tapped.getComponent().getClassName());
        // The first AR view is paused first, so the reopened one handles the tapped intent.
        ar.pause();
        // The reopened view does not render here, so its queued work runs on the fake thread once it pauses.
        Robolectric.buildActivity(VDARDefaultARActivity.class, tapped).setup().pause();
        Cloud.until(() -> VDARSDKEngineJNI.calls.contains("SDKController_processLocalNotification(c48, )"));

        // A factory that returns null for every notification vetoes posting, so the count stays at
        // before + 2. The factory is cleared afterwards for later tests.
        sdk.setNotificationFactory((title, message, id) -> null);
        PlatformHelper.presentNotification("c48", "T2", "M", null, false, 0);
        idle();
        assertEquals(before + 2, shadowOf(manager).getAllNotifications().size());
        sdk.setNotificationFactory(null);
    }

    /** The nearby status reads Bluetooth and location; the settings dialog can be declined for good. */
    @Test
    public void nearbyStatusAndTheRequiredSettingsDialog() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        foreground(sdk);
        // With Bluetooth off, getNearbyStatus reports it as "disabled", and the asserts expect
        // NETWORK_PROVIDER to read "disabled" as well.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        sdk.setEnableNearbyRequirementDialog(true);
        assertEquals("disabled", sdk.getNearbyStatus().get("bluetoothStatus"));
        assertEquals("disabled", sdk.getNearbyStatus().get("NETWORK_PROVIDER"));
        sdk.askForNearbyRequirements();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Required settings", shadowOf(dialog).getTitle().toString());
        assertTrue(listTexts(dialog).contains("Bluetooth"));
        // The negative button declines for good. After reset, a second askForNearbyRequirements
        // must record no dialog at all.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowAlertDialog.reset();
        sdk.askForNearbyRequirements();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Re-enables the dialog setting for later tests.
        sdk.setEnableNearbyRequirementDialog(true);
    }

    static String listTexts(AlertDialog dialog) {
        StringBuilder b = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), b);
        return b.toString();
    }

    /**
     * Appends the text of every TextView in the tree, one per line and depth-first. Since TextView
     * is not a ViewGroup, the recursion stops at each text.
     */
    static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
