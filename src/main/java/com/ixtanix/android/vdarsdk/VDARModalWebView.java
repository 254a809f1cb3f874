/*
 * A single-screen activity that builds a VDARWebView from its own intent and loads the intent's
 * data URL. The web view's lifetime is tied to the activity's.
 */
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * The internal browser: shows the intent's URL in a {@link VDARWebView}. Extras: hideToolbar
 * (no title bar), internalBrowserPath (the folder that relative links resolve against).
 */
public class VDARModalWebView extends Activity {
	private VDARWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("hideToolbar", false)) {
			// Window features must be requested before setContentView, so this runs first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		webView = new VDARWebView(getIntent(), this);
		setContentView(webView);
		// Goes through the browser's own URL rules: external and PDF links leave the browser.
		webView.checkUpdateURLAndLayout(getIntent().getDataString(), true);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
