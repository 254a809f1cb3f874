/*
 * Stand-in for the crash-reporting SDK's NDK kit (not served): there is no native crash handler
 * to install here, so starting it does nothing.
 */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
