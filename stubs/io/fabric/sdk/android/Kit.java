/*
 * Stand-in for Fabric's Kit (the crash-reporting SDK is not served): a component that Fabric.with
 * starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Unlike Fabric's generic Kit, declares no abstract methods to implement.
 */
public abstract class Kit {
    protected void onStart(Context context) {
    }
}
