package com.ixtanix.android.vdarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /** Job 14: a sync by tag installs the matching contexts; a second sync meanwhile is refused. */
    @Test
    public void syncByTagInstallsTheMatchingContexts() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.pack("s1", "{\"name\":\"Shop one\",\"tags\":[\"shop\"],\"lastUpdate\":1000}");
        Cloud.pack("s2", "{\"name\":\"Museum\",\"tags\":[\"museum\"],\"lastUpdate\":1000}");
        final List<String> fetched = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        VDARRemoteController rc = VDARRemoteController.getInstance();
        assertTrue(rc.syncRemoteContextsAsynchronouslyWithPriors(new ArrayList<VDARPrior>(Arrays.asList(new VDARTagPrior("shop"))), (o, data) -> {
            VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
            if (info.isCompleted() && done.getCount() > 0) {
                fetched.addAll(info.getFetchedContexts());
                done.countDown();
            }
        }));
        assertFalse(rc.syncRemoteContextsAsynchronouslyWithPriors(new ArrayList<VDARPrior>(), (o, data) -> { }));
        Cloud.await(done);
        assertEquals(Arrays.asList("s1"), fetched);
        assertTrue(sdk.getAllContextIDs().contains("s1"));
        assertEquals("Shop one", sdk.getContext("s1").getName());
        assertNull(sdk.getContext("s2"));
    }

    /** Job 15: one context by id; an unknown id ends with a download error and installs nothing. */
    @Test
    public void fetchOneContextByIdAndReportAnUnknownOne() throws Exception {
        VDARSDKController sdk = Cloud.sdk();
        Cloud.pack("c1", "{\"name\":\"First\",\"lastUpdate\":1000}");
        final List<VDARRemoteController.ObserverUpdateInfo> ends = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(2);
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
                assertTrue(info.getError().startsWith("Error while downloading some of the content."));
            }
        }
        assertEquals("First", sdk.getContext("c1").getName());
        assertNull(sdk.getContext("nope"));
    }
}
