/*
 * Configures a WebView for SDK content and routes every link, PDF and movie request through
 * PlatformHelper, VDARSDKController or an owning VDARHTMLAnnotation. The constructor installs its
 * own InternalCustomWebViewClient through super. The overridden setWebViewClient only stores a
 * client, which the internal one forwards to, so callers never replace the routing. Links pass
 * through checkUpdateURLAndLayout, which handles external, js-frame, relative and PDF addresses,
 * and each finished page gets helper functions injected through executeJS. The firstPageOpened
 * flag, set by onPageFinished and the PDF paths, decides whether opening a PDF also closes the
 * browser.
 */
package com.ixtanix.android.vdarsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URL;

/**
 * Interface to current WebView
 * 
 */
public class VDARWebView  extends WebView
{
	
	final static private String TAG = "VDARWebView";
	private VDARHTMLAnnotation htmlAnnot = null;
	/**
	 * Read from the launching intent's "internalBrowserPath" extra; the convenience constructors
	 * pass no intent.
	 */
	private  String internalBrowserPath; // base path used to resolve relative URLs in the internal browser
	/**
	 * Delay in ms before destroy calls super.destroy: the platform zoom-controls timeout plus one
	 * second.
	 */
	private final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout() + 1000;
	/**
	 * Created during construction, so it posts to the looper of the constructing thread; destroy
	 * uses it for its delayed runnable.
	 */
	private final Handler mPrivateHandler = new Handler();
	/**
	 * The pending delayed destroy, kept so that a repeated destroy call can cancel it before
	 * posting a new one.
	 */
	private Runnable mZoomControlRunnable;
	private boolean firstPageOpened = false; // true if the first page has already been opened
	/**
	 * Client given to setWebViewClient; InternalCustomWebViewClient forwards callbacks here, or
	 * uses the default behavior when this is null.
	 */
	private WebViewClient externalWebClient= null;


	/**
	 * Enables JavaScript, DOM storage, database and app cache under the model cache path, and zoom
	 * without on-screen controls. Then adds the vdarsdk bridge and the PDF download hook, and
	 * installs the internal client last.
	 */
	@SuppressLint("NewApi")
	public VDARWebView(Intent intent, Context context) {
		super(context);
		// make sure the CookieSyncManager, and therefore Android's Cookie database, is created.
		try {
			// getInstance throws until createInstance has run once in the process, so the catch
			// creates and starts the sync manager only on first use.
			CookieSyncManager.getInstance();
		} catch (Exception e)
		{
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().startSync();
		}
		if(intent!=null) {
			Bundle b = intent.getExtras();
			internalBrowserPath = b.getString("internalBrowserPath");
		} else {
			internalBrowserPath = "";
		}
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
		setScrollbarFadingEnabled(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setDisplayZoomControls(false);
		getSettings().setSupportZoom(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically( true);
		// File URLs may not read other files or other origins; these setters exist only from API
		// 16.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			getSettings().setAllowFileAccessFromFileURLs(false);
			getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		// Lets media play without a tap; the setter exists only from API 17.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getSettings().setMediaPlaybackRequiresUserGesture(false);
		}

		// Both cache folders live under the path from PlatformHelper.getCachePathForModel(null)
		// and are created on demand before the settings point at them.
		File appcache = new File(PlatformHelper.getCachePathForModel(null)+"/appCache");
		if(!appcache.exists()) {
			appcache.mkdirs();
		}
		File dbcache = new File(PlatformHelper.getCachePathForModel(null)+"/dbCache");
		if(!dbcache.exists()) {
			dbcache.mkdirs();
		}
		getSettings().setDatabaseEnabled(true);
		getSettings().setDatabasePath(dbcache.getAbsolutePath());
		getSettings().setAppCacheEnabled(true);
		getSettings().setAppCachePath(appcache.getAbsolutePath());		
		getSettings().setDomStorageEnabled(true);

		// Expose the SDK to the page's JavaScript as "vdarsdk"
		addJavascriptInterface(new VDARJavascriptInterface(this), "vdarsdk");
		clearSslPreferences();

		// open PDF downloads directly in the PDF viewer
		setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {

				// Only PDFs are handled here and other downloads are ignored; the load is stopped
				// and the file goes to PlatformHelper.openPDF with the base path.
				if ("application/pdf".equals(mimetype)) {
					stopLoading();
					PlatformHelper.openPDF(url, internalBrowserPath);

					// When no page has finished loading yet, closeBrowser runs; it finishes the
					// activity only for a view without an annotation.
					if (firstPageOpened==false) {
						closeBrowser();
					}
					firstPageOpened = true;
				}
			}
		});

		// Calls super so the internal client is really installed; this class's own
		// setWebViewClient only records an external client.
		super.setWebViewClient(new InternalCustomWebViewClient());
	}

	public String checkUpdateURLAndLayout(String newUrl, Boolean isExternalEvent)
	{
		// Both recognized prefixes are eight characters long; the length test is strict, so a bare
		// "external" falls through to the URL branch.
		int urlLength = 8;
		String fixedUrl = newUrl;

		URL validURL = null;
		if (newUrl == null)
		{
			fixedUrl = null;
		}
		else if (newUrl.length() > urlLength
				&& newUrl.toLowerCase().substring(0, urlLength).equals("external"))
		{
			fixedUrl = null;

			// Open the url in the browser
			if (this.getContext() instanceof Activity) {
				((Activity) this.getContext()).finish();
			}
			String realURL = newUrl.substring(urlLength, newUrl.length());
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(realURL));
			VDARSDKController.getAndroidActivity().startActivity(browserIntent);

		}
		else if (newUrl.length() > urlLength
				&& newUrl.toLowerCase().substring(0, urlLength).equals("js-frame"))
		{
			// JS frame call: just log
			VDARSDKController.log(Log.VERBOSE, TAG,
					"JS call successfully aborted by browser");
			fixedUrl = null;
		}
		else
		{
			try {
				// java.net.URL rejects strings without a protocol, so a relative link such as
				// "page.html" lands in the branch below.
				validURL = new URL(newUrl);
			} catch (Exception e) {
				validURL = null;
			}
			if (validURL == null) {
				// Invalid URL: prefix it with the internal browser path and
				// open it directly if it is a pdf
				try {
					newUrl = "file://" +	internalBrowserPath +
							"/" + newUrl;
					validURL = new URL(newUrl);

					// PDF detection goes by the extension of the rewritten address; a PDF opens in
					// the viewer and returns null so nothing is loaded here.
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					String extension = MimeTypeMap.getFileExtensionFromUrl(newUrl);
					String mimeTypeForExtension = mime.getMimeTypeFromExtension(extension);
					if ("application/pdf".equals(mimeTypeForExtension)) {
						PlatformHelper.openPDF(newUrl, internalBrowserPath);
						if (firstPageOpened==false) {
							closeBrowser();
						}
						firstPageOpened = true;
						return null;
					}
				} catch (Exception e2)
				{
					validURL = null;
				}							
			}

			if (isExternalEvent)
			{
				loadUrl(newUrl);
			}
			fixedUrl = newUrl;
		}

		return fixedUrl;
	}


	/**
	 * Does not replace the internal client; the given client only receives forwarded callbacks and
	 * may be null.
	 */
	@Override
	public void setWebViewClient	(WebViewClient client) {
		this.externalWebClient = client;
	}
	
	/**
	 * Uses the owning annotation if there is one, otherwise PlatformHelper on the UI thread,
	 * running inline when already on the main looper.
	 */
	public void playMovie(final String url) {
		
		if(htmlAnnot!=null) {
			htmlAnnot.playMovie(url);
		} else {
			if(!Looper.getMainLooper().equals(Looper.myLooper())){
				VDARSDKController.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlatformHelper.playMovie(url, internalBrowserPath, true, 0);
					}
				});
			} else {
				PlatformHelper.playMovie(url, internalBrowserPath ,true, 0);
			}
			
		}
		
	}
	
	 /**
	  * Applies this view's handling first, then passes each callback to the external client,
	  * falling back to WebViewClient defaults when none is set.
	  */
	 private class InternalCustomWebViewClient extends WebViewClient
	    {
	    	
		    @Override
		    public void onReceivedError(WebView view, int errorCode,
		    		String description, String failingUrl) {
		    	if(externalWebClient != null) {
			    	externalWebClient.onReceivedError(view, errorCode, description, failingUrl);
			    } else {
			    	super.onReceivedError(view, errorCode, description, failingUrl);
			    }
		    }
		    
		    
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				 if(externalWebClient != null) {
					 externalWebClient.onPageStarted(view, url, favicon);
				 } else {
					 super.onPageStarted(view, url, favicon);
				 }
			}

			/**
			 * Always returns true and ignores the external client's return value, so that client
			 * can observe links but never change how they are handled.
			 */
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String currentUrl)
	        {
				// The link is loaded here, opened outside or dropped: the web view must not load it again
				checkUpdateURLAndLayout(currentUrl, true);			
	            if(externalWebClient != null) {
	            	externalWebClient.shouldOverrideUrlLoading(view, currentUrl);
	            }
	            return true;
	        }

	    	@Override
	        public void onPageFinished(WebView view, String currentUrl)
	    	{  
	    		// Run after every page: resets the callback array and defines getPhoneLanguage and
	    		// getUserLocalization on vdarsdk. Each pushes the page callback and passes the
	    		// bridge an expression naming it; the first call passes
	    		// "window.vdarsdkcallbacks_android[0]".
	    		String js = "window.vdarsdkcallbacks_android=[];";
	    		js += "vdarsdk.getPhoneLanguage = function(callback) {" +
	    				"window.vdarsdkcallbacks_android.push(callback); " +
	    				"vdarsdk.getPhoneLanguageCallbackString"+
	    				"('window.vdarsdkcallbacks_android['+(window.vdarsdkcallbacks_android.length-1)+']');};";
	    		
	    		js += "vdarsdk.getUserLocalization = function(callback) {" +
	    				"window.vdarsdkcallbacks_android.push(callback); " +
	    				"vdarsdk.getUserLocalizationCallbackString"+
	    				"('window.vdarsdkcallbacks_android['+(window.vdarsdkcallbacks_android.length-1)+']');};";
	    		
	    		executeJS(js);
	            // Set before forwarding, so PDFs opened later no longer close the browser.
	            firstPageOpened = true; 
	            if(externalWebClient != null) {
	            	externalWebClient.onPageFinished(view, currentUrl);
	            } else {
	            	super.onPageFinished(view, currentUrl);
	            }	                        
	    	}
	    	
	    }
	 
	 /**
	  * Inflation constructor; the attribute set is not used and no intent is given.
	  */
	 public VDARWebView(Context context, AttributeSet sets) {
		 this(null, context);
		 
	 }
	 public VDARWebView(Context context) {
		 this(null, context);
	 }
	 
	/**
	 * For views owned by an annotation: once htmlAnnot is set, movie, internal URL and JS calls go
	 * to it and closeBrowser does nothing.
	 */
	VDARWebView(Context context, VDARHTMLAnnotation annot) {
		this(null, context);
		 htmlAnnot  = annot;
	}
 
	  /**
	   * Only forwards to the annotation; without one the script is dropped.
	   */
	  void evalAnnotationJS(String js) {
		  if(htmlAnnot!=null) {
			  htmlAnnot.evalAnnotationJS(js);
		  }
	  }
	
	
	  
	/**
	 * Same routing as playMovie: annotation first, otherwise PlatformHelper.openURL on the UI
	 * thread with the base path.
	 */
	void openInternalURL(final String url) {
	
		if(htmlAnnot!=null) {
			htmlAnnot.openInternalURL(url);
		} else {
			if(!Looper.getMainLooper().equals(Looper.myLooper())){
				VDARSDKController.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlatformHelper.openURL(url, true, true, true, internalBrowserPath);
					}
				});
			} else {
				PlatformHelper.openURL(url, true, true, true, internalBrowserPath);
			}	
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		getSettings().setBuiltInZoomControls(false);
		super.onDetachedFromWindow();
	}

	/**
	 * Runs the script on the main thread, inline if already there, otherwise posted to this view.
	 * API 19 and later use evaluateJavascript with no result callback; older versions load a
	 * javascript: URL.
	 */
	@SuppressLint("NewApi")
	public void executeJS(final String js) {
		Runnable r = new Runnable() {
			public void run() {
							
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					evaluateJavascript(js, null);
				}
				else
				{
					loadUrl("javascript:" + js);
				}
			}
		};
		
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			r.run();
		} else {
			this.post(r);
		}
	}

	/**
	 * Detaches the bridge and flushes cookies at once, but defers super.destroy by
	 * ZOOM_CONTROLS_TIMEOUT. A second call cancels the pending runnable and restarts the wait, so
	 * super.destroy runs once, after the last call.
	 */
	public void destroy() {
		removeJavascriptInterface("vdarsdk");
		CookieSyncManager.getInstance().sync();
		if (mZoomControlRunnable != null) {
			mPrivateHandler.removeCallbacks(mZoomControlRunnable);
		}
		// Delay the actual destruction until the zoom controls have timed out
		mZoomControlRunnable = new Runnable() {
			public void run() {
				VDARWebView.super.destroy();
			}
		};
		mPrivateHandler.postDelayed(mZoomControlRunnable, ZOOM_CONTROLS_TIMEOUT);
	}

	/**
	 * Finishes the hosting activity only for a view without an annotation, using the same
	 * main-thread dispatch as executeJS.
	 */
	public void closeBrowser() {

		Runnable r = new Runnable() {
			public void run() {
				if(htmlAnnot==null) {
					removeJavascriptInterface("vdarsdk");
					if (getContext() instanceof Activity) {
						((Activity) getContext()).finish();
					}
				}
			}
		};
		
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			r.run();
		} else {
			this.post(r);
		}
	}

}
