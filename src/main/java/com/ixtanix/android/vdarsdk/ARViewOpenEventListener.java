/*
 * A no-argument callback; what gets shown is wholly up to the implementer.
 */
package com.ixtanix.android.vdarsdk;

/**
 * Called on the UI thread when content asks for the AR view; the application shows its own.
 */
public interface ARViewOpenEventListener {
    void onARViewRequested();
}
