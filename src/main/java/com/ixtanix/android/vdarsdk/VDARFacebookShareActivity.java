/*
 * A screenless pass-through that builds a plain-text send intent and aims it at one package. When
 * that package is missing it falls back to a chooser across all apps, then starts the intent and
 * finishes at once.
 */
package com.ixtanix.android.vdarsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the extras "message" and "url" with the Facebook app, or through the share chooser when
 * it is not installed, then closes.
 */
public class VDARFacebookShareActivity extends Activity {
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		String message = getIntent().getStringExtra("message");
		String url = getIntent().getStringExtra("url");
		// Message M and url U give "M U"; either one alone is used as is, and when both are
		// missing the text is empty.
		share.putExtra(Intent.EXTRA_TEXT, (message != null ? message + " " : "") + (url != null ? url : ""));
		share.setPackage(FACEBOOK_PACKAGE);
		if (share.resolveActivity(getPackageManager()) == null) {
			share.setPackage(null);
			share = Intent.createChooser(share, null);
		}
		startActivity(share);
		finish();
	}
}
