/*
 * The homography comes with each processed frame; VDARAnnotationView keeps only the frame.
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARMatrix3x3;

/**
 * Draws the camera frames behind the AR content. Called on the camera thread.
 */
public interface VDAROpenGLFrameRenderer {
    void didCaptureAndProcessedFrame(VDARFrame frame, VDARMatrix3x3 homography);
}
