/*
 * Unchecked exception that carries a JavaScript error message for crash reports.
 */
package com.ixtanix.crashlytics;

public class JsException extends RuntimeException {
    public JsException(String message) {
        super(message);
    }
}
