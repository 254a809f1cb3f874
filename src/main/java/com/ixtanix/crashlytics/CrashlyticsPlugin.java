/*
 * Forwards JavaScript error reports from Cordova to Crashlytics. initialize starts Fabric with the
 * Crashlytics and NDK kits on the application context, so Crashlytics.getInstance() is set up when
 * execute runs. Only reportError is handled: its first argument goes to logcat and the Crashlytics
 * log, then is recorded as a non-fatal JsException; other actions return false.
 */
package com.ixtanix.crashlytics;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class CrashlyticsPlugin extends CordovaPlugin {

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		Fabric.with(cordova.getActivity().getApplicationContext(), new Crashlytics(), new CrashlyticsNdk());
		Log.v("CrashlyticsPlugin", "Initialize Crashlytics");
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		boolean isSuccess = false;
		if (action.equals("reportError")) {
			// args.getString(0) throws JSONException when no first argument is given.
			Log.v("CrashlyticsPlugin", args.getString(0));
			Crashlytics.getInstance().core.log(args.getString(0));
			Crashlytics.getInstance().core.logException(new JsException(args.getString(0)));
			isSuccess = true;
		}
		return isSuccess;
	}
}
