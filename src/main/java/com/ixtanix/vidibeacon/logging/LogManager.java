/*
 * Every call goes through one static AbstractAndroidLogger, whose e formats the message with its
 * arguments and writes it at error level.
 */
package com.ixtanix.vidibeacon.logging;

import android.util.Log;

/**
 * The library's log entry point, writing to android.util.Log.
 */
public final class LogManager {
    private static final Logger logger = new AbstractAndroidLogger() {
        @Override
        public void e(String tag, String message, Object... args) {
            Log.e(tag, formatString(message, args));
        }
    };

    /**
     * No instances; only the static entry point is used.
     */
    private LogManager() {
    }

    public static void e(String tag, String message, Object... args) {
        logger.e(tag, message, args);
    }
}
