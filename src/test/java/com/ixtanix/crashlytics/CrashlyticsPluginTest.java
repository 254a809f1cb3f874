/*
 * Builds a Cordova web view in a Robolectric activity from the app's config.xml and runs
 * Crashlytics actions through its plugin manager. sendPluginResult is overridden to record the
 * callback ID and status, so the test sees what the page's JavaScript would get back. A
 * reportError with a message is expected to log it at INFO and record a non-fatal JsException
 * under the CrashlyticsCore tag, with no callback result. An unknown action comes back as
 * INVALID_ACTION, and a reportError without arguments as JSON_EXCEPTION.
 */
package com.ixtanix.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsPluginTest {
    @Test
    public void reportErrorFromPageJavascriptLogsANonFatalAndUnknownActionsAreRefused() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        ConfigXmlParser parser = new ConfigXmlParser();
        // Reads config.xml from the activity's resources; it must list the Crashlytics plugin for
        // exec to reach it.
        parser.parse(activity);
        final List<String> results = new ArrayList<>();
        CordovaWebViewImpl webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, parser.getPreferences())) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                results.add(callbackId + " " + result.getStatus());
            }
        };
        webView.init(new CordovaInterfaceImpl(activity), parser.getPluginEntries(), parser.getPreferences());

        webView.getPluginManager().exec("Crashlytics", "reportError", "cb1", "[\"boom\"]");
        boolean logged = false, nonFatal = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashlyticsCore")) {
            logged |= item.type == Log.INFO && item.msg.equals("boom");
            nonFatal |= item.throwable instanceof JsException && item.throwable.getMessage().equals("boom");
        }
        assertTrue(logged && nonFatal);
        // A successful reportError sends no result, so the recorded list is still empty.
        assertTrue(results.isEmpty());

        webView.getPluginManager().exec("Crashlytics", "crash", "cb2", "[]");
        webView.getPluginManager().exec("Crashlytics", "reportError", "cb3", "[]");
        // Statuses are compared by ordinal because the override records getStatus(), which is an
        // int.
        assertEquals("cb2 " + PluginResult.Status.INVALID_ACTION.ordinal(), results.get(0));
        assertEquals("cb3 " + PluginResult.Status.JSON_EXCEPTION.ordinal(), results.get(1));
    }
}
