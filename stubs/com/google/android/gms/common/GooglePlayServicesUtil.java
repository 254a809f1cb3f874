/*
 * Stand-in for Google Play services' availability check (Play services are not available here):
 * the members the SDK looks up by reflection. Play services count as present.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    /** @return 0: available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static boolean isUserResolvableError(Integer errorCode) {
        // Always false, whatever the code, while Play services mark missing, disabled or outdated
        // installs as resolvable.
        return false;
    }

    public static Dialog getErrorDialog(Integer errorCode, Context context, Integer requestCode) {
        return null;
    }
}
