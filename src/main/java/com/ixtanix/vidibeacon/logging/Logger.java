/*
 * One error-level method taking a tag, a message and format arguments.
 */
package com.ixtanix.vidibeacon.logging;

/**
 * Writes the library's log lines.
 */
public interface Logger {
    void e(String tag, String message, Object... args);
}
