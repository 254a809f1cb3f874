package com.ixtanix.android.vdarsdk;

import android.app.Notification;

/**
 * Builds the system notification posted for a context.
 */
public interface NotificationFactory {
    /**
     * @return the notification, or null to post nothing.
     */
    Notification createNotification(String title, String message, String contextId);
}
