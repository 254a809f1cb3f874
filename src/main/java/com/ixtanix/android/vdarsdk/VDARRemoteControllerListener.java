package com.ixtanix.android.vdarsdk;

/**
 * Follows a synchronization's progress, on the UI thread.
 */
public interface VDARRemoteControllerListener {
    /**
     * @param percent from 0 to 100.
     * @param currentFolder may be null or empty.
     */
    void onSyncProgress(VDARRemoteController controller, float percent, boolean recognitionEnabled, String currentFolder);
}
