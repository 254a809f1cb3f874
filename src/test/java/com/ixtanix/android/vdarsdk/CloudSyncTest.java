/*
 * Exercises VDARRemoteController's context sync and single-context fetch against packages written
 * into the shared CloudServer folder. The controller runs one sync at a time: starting another
 * while one runs returns false, and the tests use that both with and without an observer, and to
 * start a sync right after the previous one ends. Fetch results come as ObserverUpdateInfo
 * updates, of which only completed ones are kept; their error strings and getProgress() show how
 * failures end a task.
 */
package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /** A sync by tag installs the matching contexts; a second sync meanwhile is refused. */
    @Test
    public void syncByTagInstallsTheMatchingContexts() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        // Both packages sit on the server; only the tag prior decides which one installs.
        Cloud.pack("s1", "{\"name\":\"Shop one\",\"tags\":[\"shop\"],\"lastUpdate\":1000}");
        Cloud.pack("s2", "{\"name\":\"Museum\",\"tags\":[\"museum\"],\"lastUpdate\":1000}");
        final List<String> fetched = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        VDARRemoteController rc = VDARRemoteController.getInstance();
        assertTrue(rc.syncRemoteContextsAsynchronouslyWithPriors(new ArrayList<VDARPrior>(Arrays.asList(new VDARTagPrior("shop"))), (o, data) -> {
            VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
            // If completion were reported again, only the first report would fill fetched.
            if (info.isCompleted() && done.getCount() > 0) {
                fetched.addAll(info.getFetchedContexts());
                done.countDown();
            }
        }));
        // Refused while the shop sync runs, even with no priors.
        assertFalse(rc.syncRemoteContextsAsynchronouslyWithPriors(new ArrayList<VDARPrior>(), (o, data) -> { }));
        Cloud.await(done);
        assertEquals(Arrays.asList("s1"), fetched);
        assertTrue(sdk.getAllContextIDs().contains("s1"));
        assertEquals("Shop one", sdk.getContext("s1").getName());
        assertNull(sdk.getContext("s2"));

        // A sync without an observer also holds a second one off
        Cloud.pack("s3", "{\"name\":\"Late\",\"tags\":[\"late\"],\"lastUpdate\":1000}");
        Cloud.pack("s4", "{\"name\":\"Next\",\"tags\":[\"next\"],\"lastUpdate\":1000}");
        // A sync with a null observer is still the running sync, so the identical call right after
        // it is refused.
        assertTrue(rc.syncRemoteContextsAsynchronouslyWithPriors(tag("late"), null));
        assertFalse(rc.syncRemoteContextsAsynchronouslyWithPriors(tag("late"), null));
        // Progress reaches 100 when that sync has ended.
        Cloud.until(() -> rc.getProgress() == 100);

        // A sync started before the last one's completion reaches the UI thread keeps its progress
        final CountDownLatch nextDone = new CountDownLatch(1);
        assertTrue(rc.syncRemoteContextsAsynchronouslyWithPriors(tag("late"), (o, data) -> { }));
        boolean started = false;
        // Retries every 10 ms, up to about 5 s, until the previous sync has ended and a new one is
        // accepted.
        for (int i = 0; i < 500 && !started; i++) {
            Thread.sleep(10);
            started = rc.syncRemoteContextsAsynchronouslyWithPriors(tag("next"), (o, data) -> {
                if (((VDARRemoteController.ObserverUpdateInfo) data).isCompleted()) nextDone.countDown();
            });
        }
        assertTrue(started);
        // Idling delivers the previous sync's completion on the main looper; it must not set the
        // new sync's progress to 100.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rc.getProgress() < 100);
        Cloud.await(nextDone);
        assertEquals("Next", sdk.getContext("s4").getName());
    }

    static ArrayList<VDARPrior> tag(String tag) {
        return new ArrayList<VDARPrior>(Arrays.asList(new VDARTagPrior(tag)));
    }

    /** One context by id; an unknown id ends with a download error and installs nothing. */
    @Test
    public void fetchOneContextByIdAndReportAnUnknownOne() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.pack("c1", "{\"name\":\"First\",\"lastUpdate\":1000}");
        final List<VDARRemoteController.ObserverUpdateInfo> ends = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(2);
        // Both fetches run at once and can end in either order, so each result is matched by its
        // error rather than by position.
        for (String id : new String[] {"c1", "nope"}) {
            VDARRemoteController.getInstance().fetchRemoteModelAsynchronously(id, (o, data) -> {
                VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
                if (info.isCompleted()) {
                    ends.add(info);
                    done.countDown();
                }
            });
        }
        Cloud.await(done);
        for (VDARRemoteController.ObserverUpdateInfo info : ends) {
            if (info.getError() == null) {
                assertEquals(Arrays.asList("c1"), info.getFetchedContexts());
            } else {
                // The unknown id ends with a download error, and nothing is installed for it.
                assertTrue(info.getError().startsWith("Error while downloading some of the content."));
            }
        }
        assertEquals("First", sdk.getContext("c1").getName());
        assertNull(sdk.getContext("nope"));

        // A package that the engine refuses is reported, and the next one still installs
        Cloud.put("broken.zip", "no package".getBytes());
        Cloud.pack("c2", "{\"name\":\"Second\",\"lastUpdate\":1000}");
        assertTrue(fetch("broken").getError().startsWith("Unable to insert model: "));
        // A refused package does not stop the next fetch from installing.
        assertNull(fetch("c2").getError());
        assertEquals("Second", sdk.getContext("c2").getName());

        // No room for the download's temporary file: an error, and the task ends
        Context app = VDARSDKController.getAndroidActivity();
        // Picks the external remoteTemp folder when there is one, otherwise the cache folder.
        File temp = app.getExternalFilesDir("remoteTemp") != null ? app.getExternalFilesDir("remoteTemp") : app.getCacheDir();
        for (File f : temp.listFiles()) f.delete();
        // Replacing the folder with a plain file makes creating a temporary file in it fail.
        assertTrue(temp.delete() && temp.createNewFile());
        try {
            assertTrue(fetch("c1").getError().startsWith("Unable to create temporary file"));
            // Even on this failure progress ends at 100, so the task is not left running.
            assertEquals(100, VDARRemoteController.getInstance().getProgress(), 0);
        } finally {
            // Restores the folder for the tests that follow.
            temp.delete();
            temp.mkdirs();
        }
    }

    static VDARRemoteController.ObserverUpdateInfo fetch(String id) throws InterruptedException {
        // The observer can run on another thread, hence a thread-safe list; only completed updates
        // are added, and the first one is returned.
        final List<VDARRemoteController.ObserverUpdateInfo> end = new CopyOnWriteArrayList<>();
        VDARRemoteController.getInstance().fetchRemoteModelAsynchronously(id, (o, data) -> {
            if (((VDARRemoteController.ObserverUpdateInfo) data).isCompleted()) end.add((VDARRemoteController.ObserverUpdateInfo) data);
        });
        Cloud.until(() -> !end.isEmpty());
        return end.get(0);
    }
}
