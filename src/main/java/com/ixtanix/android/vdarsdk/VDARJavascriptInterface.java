/*
 * Exposes native functions to page JavaScript through a bridge bound to one VDARWebView. Most
 * calls forward to the view or to PlatformHelper. The two callback methods build a script string
 * from the caller's function expression and run it in the page with executeJS.
 */
package com.ixtanix.android.vdarsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;

class VDARJavascriptInterface {
	VDARWebView mWebView;
	
	public VDARJavascriptInterface(VDARWebView view) {
		this.mWebView = view;
	}
    /**
     * Example of use: onclick="VDAR.playMovie('http://media.example/movie.mp4')"
     * */
    @JavascriptInterface
    public void playMovie(final String url) {
    	mWebView.playMovie(url);
    }
  
    @JavascriptInterface
    public void alert(final String text, final String title) {
    	 // Bridge methods are called off the UI thread, so the dialog is posted to the view's
    	 // thread before being built.
    	 mWebView.post(new Runnable() {
 			public void run() {
 				AlertDialog al = new AlertDialog.Builder(mWebView.getContext())
 						.setMessage(text)
 						.setNeutralButton("OK", new DialogInterface.OnClickListener() {
 							public void onClick(DialogInterface dialog, int which) {
 				                dialog.dismiss();
 				            }
 						}).create();
 				if (title != null && title.length()>0) {
 					al.setTitle(title);
 				}
 				al.setCanceledOnTouchOutside(true);
 				al.show();
 			}
         });
    }
    
    @JavascriptInterface
    public void prompt(String text) {
    	PlatformHelper.showAlert(text,"");
    }

    @JavascriptInterface
    public void getPhoneLanguageCallbackString(final String callback) {
    	String lang = PlatformHelper.getPhoneLanguage();
    	// The callback text is inserted as raw script; e.g. callback "f" and language "en" give
    	// "var c = f; c('en')".
    	final String js = "var c = "+callback+"; c('"+lang+"')";
    	mWebView.executeJS(js);
    }

    @JavascriptInterface
    public void getUserLocalizationCallbackString(final String callback) {
	    	float lat = PlatformHelper.getDeviceLatitude();
	    	float lng = PlatformHelper.getDeviceLongitude();
	    	// Calls the callback with latitude and longitude as numbers, e.g. "cb(48.8,2.3)".
	    	final String js = callback+"("+lat+","+lng+")";
	    	mWebView.executeJS(js);
    }
    
    @JavascriptInterface
    public void evalAnnotationJS(String scr) {
        mWebView.evalAnnotationJS(scr);
    }
    
    @JavascriptInterface
    public void closeBrowser() {
    	mWebView.closeBrowser();
    }
    
    @JavascriptInterface
    public void openInternalURL(String url) {
    	mWebView.openInternalURL(url);
    }
    
    @JavascriptInterface
    public int getAPIVersion() {
    	// Fixed value that page scripts can read to check which bridge methods exist.
    	return 4;
    }
}
