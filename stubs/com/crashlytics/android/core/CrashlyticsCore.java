/*
 * Stand-in for the core kit of the crash-reporting SDK (not served): custom log lines and
 * non-fatal exceptions go to android.util.Log.
 */
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    private static final String TAG = "CrashlyticsCore";

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
