/*
 * Stand-in for com.crashlytics.android.Crashlytics (the crash-reporting SDK is not served): the
 * members the project calls, writing to android.util.Log instead of a crash-reporting service.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static volatile Crashlytics instance;

    public final CrashlyticsCore core = new CrashlyticsCore();

    @Override
    protected void onStart(Context context) {
        instance = this;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
