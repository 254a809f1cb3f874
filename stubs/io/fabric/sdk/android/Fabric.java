/*
 * Stand-in for io.fabric.sdk.android.Fabric (the crash-reporting SDK is not served): starts the
 * given kits and logs it to android.util.Log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Returns nothing, unlike the real Fabric.with, which returns the Fabric instance; kits start one
 * by one in argument order.
 */
public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context);
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName());
        }
    }
}
