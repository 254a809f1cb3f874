/*
 * A no-argument signal; it carries nothing about the notification itself.
 */
package com.ixtanix.android.vdarsdk;

/**
 * Told on the UI thread when an in-app notification is posted while the application is in
 * the foreground.
 */
public interface LocalNotificationListener {
    void onNotificationPosted();
}
