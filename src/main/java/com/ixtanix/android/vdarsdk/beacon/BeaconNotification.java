/*
 * Turns a beacon notification JSON string into a context id, title and message, which are then
 * read through getters and never changed afterwards.
 */
package com.ixtanix.android.vdarsdk.beacon;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconNotification {
    private static final String TAG = BeaconNotification.class.getName();

    private static final String JSON_KEY_CONTEXT_ID = "context";
    private static final String JSON_KEY_NOTIFICATION_TITLE = "notifTitle";
    private static final String JSON_KEY_NOTIFICATION_MESSAGE = "notifMessage";

    private String contextId;
    private String title;
    private String message;

    /**
     * Returns null when json is null, is not a valid JSON object, or lacks any of the three keys;
     * a parse failure is logged at debug level with the raw input.
     */
    public static BeaconNotification fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            // The instance is returned only after all three keys are read, so callers never get a
            // partly filled notification.
            BeaconNotification notification = new BeaconNotification();
            JSONObject obj = new JSONObject(json);
            notification.contextId = obj.getString(JSON_KEY_CONTEXT_ID);
            notification.title = obj.getString(JSON_KEY_NOTIFICATION_TITLE);
            notification.message = obj.getString(JSON_KEY_NOTIFICATION_MESSAGE);
            return notification;
        } catch (JSONException e) {
            Log.d(TAG, "Error parsing beacon notification JSON: <" + json + ">");
            return null;
        }
    }

    public String getContextId() {
        return contextId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
