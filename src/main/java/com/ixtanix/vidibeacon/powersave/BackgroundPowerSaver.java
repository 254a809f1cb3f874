/*
 * Counts resumed activities through the application's lifecycle callbacks: a resume switches
 * BeaconManager to foreground mode, and a pause that leaves the count below one switches it to
 * background. When one activity opens another, the first is paused before the second resumes, so
 * the mode flips to background and straight back.
 */
package com.ixtanix.vidibeacon.powersave;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixtanix.vidibeacon.BeaconManager;

/**
 * Puts the beacon scan in background mode while none of the application's activities is
 * resumed, until destroyed.
 */
public class BackgroundPowerSaver implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private final BeaconManager beaconManager;
    /**
     * An activity already resumed when this object is made is not counted.
     */
    private int activeActivityCount = 0;

    public BackgroundPowerSaver(Context context) {
        application = (Application) context.getApplicationContext();
        beaconManager = BeaconManager.getInstanceForApplication(context);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void destroy() {
        // After this the mode stays as last set.
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activeActivityCount++;
        beaconManager.setBackgroundMode(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activeActivityCount--;
        if (activeActivityCount < 1) {
            beaconManager.setBackgroundMode(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
