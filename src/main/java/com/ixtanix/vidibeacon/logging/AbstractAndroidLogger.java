/*
 * Shared base for loggers: formatString calls String.format only when arguments are given, so a
 * lone message such as "100%" is returned unchanged.
 */
package com.ixtanix.vidibeacon.logging;

abstract class AbstractAndroidLogger implements Logger {

    protected String formatString(String message, Object... args) {
        String logString;
        if (args.length > 0) {
            logString = String.format(message, args);
        } else {
            logString = message;
        }
        return logString;
    }
}
