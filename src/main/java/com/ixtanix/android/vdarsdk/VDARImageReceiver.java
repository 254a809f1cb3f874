/*
 * One frame per call, with its capture time in seconds.
 */
package com.ixtanix.android.vdarsdk;

/**
 * Gets the camera's frames.
 */
public interface VDARImageReceiver {
    void processNewImageFrame(VDARFrame frame, double time);
}
