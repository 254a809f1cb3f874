/*
 * A one-method callback whose receiver must handle a null image.
 */
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.ImageTexture;

/**
 * Gets a grabbed camera frame, once per grab; null when no frame could be grabbed.
 */
public interface FrameGrabberCallback {
    void frameGrabbed(ImageTexture image);
}
