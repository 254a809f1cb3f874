/*
 * Both the event name and its parameters arrive as plain strings.
 */
package com.ixtanix.android.vdarsdk;

/**
 * Receives the events that content sends to the application, on the UI thread.
 */
public interface VDARContentEventReceiver {
    void onReceiveContentEvent(String name, String params);
}
