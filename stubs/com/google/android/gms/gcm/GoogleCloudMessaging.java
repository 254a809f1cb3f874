/*
 * Stand-in for Google Cloud Messaging (push registration is not available here): the members the
 * SDK looks up by reflection. Registering gives a token derived from the application and the
 * sender ids, so the SDK's registration can go on to the cloud stand-in.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public String register(String... senderIds) {
        return UUID.nameUUIDFromBytes((packageName + ":" + String.join(",", senderIds)).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Does nothing, while the real call unregisters with the server over the network and can throw
     * IOException.
     */
    public void unregister() {
    }
}
