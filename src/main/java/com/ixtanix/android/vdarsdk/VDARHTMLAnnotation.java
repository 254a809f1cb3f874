/*
 * Wraps a web page as an AR annotation that is drawn either into an OpenGL texture or as a real
 * view over the annotation view when fullscreen. The constructor resolves the URL. load()
 * allocates a GL texture, a SurfaceTexture and a Surface, then builds the WebView on the UI
 * thread. The web view's invalidate hooks and a periodic timer call forceRedraw, which paints the
 * page into the Surface. render() then latches that frame and uploads its transform matrix on the
 * GL thread. The monitor on this instance guards webView, surface and texture, which the UI, timer
 * and GL threads all touch. unload() and clearJNIInstance() tear everything down.
 */
package com.ixtanix.android.vdarsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixtanix.android.vdarsdk.jni.EventType;
import com.ixtanix.android.vdarsdk.jni.Point;
import com.ixtanix.android.vdarsdk.jni.SceneNode;
import com.ixtanix.android.vdarsdk.jni.VDARHTMLAnnotationInternal;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @internal
 **/
@SuppressLint("NewApi")
public class VDARHTMLAnnotation {
	private static final String TAG = "VDARHTMLAnnotation";
	/**
	 * Milliseconds between timer-driven repaints, so about 12.5 forced redraws per second while
	 * shown in texture mode.
	 */
	private static final int HTML_RENDERING_PERIOD = 80;
	private URL urlObj = null;
	private InternalWebView webView = null;
	private boolean disableScrolling = false;
	private boolean isFullscreen = false;
	private boolean initialPageLoaded = false;
	private SurfaceTexture texture = null;
	private Surface surface = null;
	/**
	 * Receives the SurfaceTexture's 4x4 transform matrix (16 floats) each frame; render() passes
	 * it to the shader uniform.
	 */
	private float[] floatBuffer = new float[16];
	private VDARHTMLAnnotationInternal jniAnnotation = null;
	/**
	 * Zero means no GL texture is held; glGenTextures never returns 0 for a valid name, so 0 also
	 * marks failed allocation.
	 */
	private int textureID = 0;
	private Timer renderingTimer = null;

	/**
	 * Constructor called internally but that should not be used by the developer.
	 * */
	public VDARHTMLAnnotation(VDARHTMLAnnotationInternal jniAnnotation, String url, String parentPath) {
		this.jniAnnotation = jniAnnotation;

		if (url.matches("\\w+://.+")) {
			try {
				this.urlObj = new URL(url);
			} catch (MalformedURLException e) {
				VDARSDKController.log(Log.ERROR, TAG, "Unable to create the URL for video annotation: ");
				VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			}
		} else {
			File file = new File(parentPath+"/"+url);
			if (file.exists()) {
				try {
					this.urlObj = new URL("file://"+parentPath+"/"+url);
				} catch (MalformedURLException e) {
					VDARSDKController.log(Log.ERROR, TAG, "Unable to create the URL for video annotation: ");
					VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
				}
			} else {
				VDARSDKController.log(Log.ERROR, TAG, "Unable to load file for video annotation: "+parentPath+"/"+url);
			}
		}
	}

	public void render(double time_since_loading, int matrixUniformHandle) {
		synchronized (this) {
			// In fullscreen the page is a real view, so there is no texture frame to latch.
			if (webView == null || isFullscreen) { return; }
			
			try {
				// updateTexImage latches the newest frame posted by forceRedraw; it must run on
				// the thread owning the GL context, which is why it lives in render and not in
				// forceRedraw.
				texture.updateTexImage();
				texture.getTransformMatrix(floatBuffer);
			} catch (Exception e) {
				VDARSDKController.log(Log.ERROR, TAG, "Unable to update texture image.");
				VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			}
		}

		// Runs outside the lock and always uploads floatBuffer, so after a failed update or an
		// early return the previous matrix (or zeros before the first frame) is used.
		GLES20.glUniformMatrix4fv(matrixUniformHandle, 1, false, floatBuffer, 0);
	}

	private void forceRedraw(Rect area) {
		synchronized (this) {
			if (surface == null || webView == null || isFullscreen) {
				return;
			}
		
			try {
				// A null area locks the whole surface; a non-null one limits the dirty region, and
				// the clip keeps the web view from painting outside it.
				Canvas c = surface.lockCanvas(area);
				if (area != null) {
					c.clipRect(area);
				}
				// Clears to transparent first so areas the page leaves unpainted stay see-through
				// over the camera image.
				c.drawColor(0, PorterDuff.Mode.CLEAR);
				webView.draw(c);			
				surface.unlockCanvasAndPost(c);	
			} catch (IllegalArgumentException e) {
				// We cannot use a null or "empty" rectangle - it can cause an exception in lockCanvas
				VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			} catch (Surface.OutOfResourcesException e) {
				VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			}
		}
	}	

	public String callJS(final String js) {
		String returnVal = null;
		
		if (this.webView != null) {
			VDARSDKController.runOnUiThread(new Runnable() {
				public void run() {
					if (VDARHTMLAnnotation.this.webView != null) {
						VDARHTMLAnnotation.this.webView.callJS(js);
					}
				}
			});
			// The script only runs later on the UI thread, so the empty string means "queued",
			// while null means no web view existed yet.
			returnVal = "";
		}
		
		return returnVal;
	}
	
	public void setFullscreen(boolean fullscreen) {
		this.isFullscreen = fullscreen;
	}
	
	public boolean show() {
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (VDARHTMLAnnotation.this) {
					if (isFullscreen && webView != null && jniAnnotation != null) {
						//Show annotation fullscreen
						VDARAnnotationView annotView = VDARSDKController.getInstance().getCurrentAnnotationView(); 
						if (annotView != null) {
							// A web view that already has a parent is already shown; adding it
							// again would throw.
							if (webView.getParent() != null) {
								return;
							}

							FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) jniAnnotation.getWidth(), (int) jniAnnotation.getHeight());
							Point p = jniAnnotation.getPosition();
							float x = p.getX();
							float y = p.getY();
							SceneNode scene = jniAnnotation.getParentNode();
							if (scene != null) {
								// The annotation position is measured from the scene centre to the
								// annotation centre, converted here to a top-left margin. Example:
								// x=0, width 200, scene width 1000 gives 0-100+500 = 400.
								x = x - jniAnnotation.getWidth()/2 + scene.getWidth()/2;
								y = y - jniAnnotation.getHeight()/2 + scene.getHeight()/2;
							}
							lp.leftMargin = (int) x;
							lp.topMargin = (int) y;
							lp.gravity = Gravity.NO_GRAVITY;
							webView.setLayoutParams(lp);
													
							annotView.addView(webView);
						}						
					}  else if (webView != null && jniAnnotation != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
						// Texture mode relies on the repeating timer to keep the texture current,
						// and it is only started on KitKat or later.
						runRenderingThread();						
					}
				}
			}
		});
		return true;
	}
	

	
	public boolean hide() {
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				// On the UI thread, where show() starts the timer, so a hide after a show stops it
				if (renderingTimer != null) {
					renderingTimer.cancel();
					renderingTimer = null;	
				}

				if (isFullscreen && webView != null) {
					//Remove the fullscreen annotation
					VDARAnnotationView annotView = VDARSDKController.getInstance().getCurrentAnnotationView(); 
					if (annotView != null) {
						if (webView.getParent() != null) {
							annotView.removeView(webView);
						}
					}						
				}
			}
		});
		return true;
	}
	
	public boolean load() {
		if (urlObj == null || jniAnnotation == null) {
			return false;
		}
		
		// Release textures if previously loaded
		if (textureID!=0 || texture!=null || surface!=null) {
			if (surface != null) {
				surface.release();
			}

			if (textureID!=0) {
				int[] ids = new int[] { textureID };
				GLES20.glDeleteTextures(1, ids, 0);
			}

			if (texture != null) {
				texture.release();
			}

			texture = null;
			textureID = 0;
			surface = null;
		}
		
		// Allocate a new texture
		if (!isFullscreen) {
			int[] textureIDsOut = new int[1];
			GLES20.glGenTextures(1, textureIDsOut, 0);
			textureID = textureIDsOut[0];
		}

		// Returns true even though nothing will display; the error is only logged.
		if (textureID == 0 && !isFullscreen) {
			VDARSDKController.log(Log.ERROR, TAG, 
					"No more memory for creating in-memory video texture. HTML annotation won't be displayed correctly.");
			return true;
		}

		if (!isFullscreen) {
			texture = new SurfaceTexture(textureID);
			// The buffer size matches the annotation size so the page is rasterised at the same
			// pixel dimensions the web view is laid out to below.
			texture.setDefaultBufferSize((int)jniAnnotation.getWidth(), (int)jniAnnotation.getHeight());
			synchronized(this) { surface = new Surface(texture); }
		}
		
		if (!isFullscreen && (surface == null || !surface.isValid())) {
			VDARSDKController.log(Log.ERROR, TAG, 
					"Wrong OpenGL HTML rendering surface. HTML annotation won't be displayed correctly.");
			return true;
		}
		
		//Load the webview		
		final InternalWebView oldWebView;
		// Swapping under the lock means render and forceRedraw see null, and skip, while the old
		// view is destroyed and the new one built on the UI thread.
		synchronized (this) { oldWebView = webView; webView = null; }
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				if (oldWebView != null) {
					oldWebView.stopLoading();
					oldWebView.destroy();
				}

				synchronized(VDARHTMLAnnotation.this) {
					// clearJNIInstance may have run between scheduling and execution; without the
					// native annotation there is nothing to size or show.
					if (jniAnnotation == null) {
						return;
					}
					Context context = VDARSDKController.getAndroidActivity();
					webView = new InternalWebView(context);
					if (!isFullscreen) {
						// Texture-mode views are never attached to a window, so they are measured
						// and laid out by hand to the annotation size or they would have zero size
						// and draw nothing.
						int w = View.MeasureSpec.makeMeasureSpec(
								(int)jniAnnotation.getWidth(), View.MeasureSpec.EXACTLY);
						int h = View.MeasureSpec.makeMeasureSpec(
								(int)jniAnnotation.getHeight(), View.MeasureSpec.EXACTLY);

						webView.measure(w, h);
						webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
					}

					// Reset so the first onPageFinished of this page fires the SHOW event again.
					initialPageLoaded = false;

					//Load URL
					webView.loadUrl(urlObj.toString());

					//Set the background transparent
					webView.setBackgroundColor(0);

					// Scroll bars are shown only when scrolling is enabled
					webView.setHorizontalScrollBarEnabled(!disableScrolling);
					webView.setVerticalScrollBarEnabled(!disableScrolling);

					float d = webView.getResources().getDisplayMetrics().density;
					// Cancels density scaling so one CSS pixel maps to one device pixel; e.g.
					// density 2.0 gives scale 50.
					webView.setInitialScale((int)(1.0f / d * 100.0f));

					if (!isFullscreen) {
						// Paints an initial (probably blank) frame so the texture holds valid
						// content before the page finishes.
						forceRedraw(null);
					} else {

						if (jniAnnotation != null && !jniAnnotation.isHidden()) {
							// show() posts another UI-thread task that attaches the view at its
							// computed position.
							show();
						}
					}
				}
			}
		});
		
		return true;
	}
	
	/**
	 * @internal
	 * Helper function that uses a fixed delay to force repaint the web page and get new frames
	 * in the texture.
	 * */
	void runRenderingThread() {
		// Cancel previous timer
		if (renderingTimer == null) {
			// A cancelled Timer cannot schedule again, so a new Timer is always created and any
			// running one is cancelled first.
			renderingTimer = new Timer("HTMLAnnotRendering");	
		} else {
			renderingTimer.cancel();
			renderingTimer = new Timer("HTMLAnnotRendering");	
		}

		// Create a new timer that will trigger a forceRedraw on the UI thread at regular intervals.
		renderingTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				VDARSDKController.runOnUiThread(new Runnable() {
					public void run() {						
						InternalWebView view = VDARHTMLAnnotation.this.webView;
						if (view != null) {
							// The whole view's rectangle is passed because lockCanvas can fail on
							// a null or empty rectangle, as noted in forceRedraw.
							forceRedraw(new Rect(0, 0, view.getWidth(), view.getHeight()));
						}
					}
				});
				
			}
}, HTML_RENDERING_PERIOD, HTML_RENDERING_PERIOD);
	}
	
	/**
	 * @internal
	 * Evaluates Javascript in the context of the current annotation.
	 * */
	void evalAnnotationJS(final String js) {
		if (jniAnnotation != null) {
			// The native annotation is called only from the rendering thread; null is checked
			// again because it can be cleared before the task runs.
			VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
				public void run() {
					if (jniAnnotation != null) {
						jniAnnotation.evalAnnotationJS(js);
					}
				}
			});
		}
	}
	
	/**
	 * @internal
	 * Opens a URL through the SDK's platform helper, relative to the annotation's model path.
	 * @param url the URL to open.
	 * */
	void openInternalURL(String url) {
		if (jniAnnotation != null) {
			String p = jniAnnotation.getModelPath();
	    	PlatformHelper.openURL(url,true,false,true,p);
		}
	}
	
	/**
	 * @internal
	 * Opens a movie in the native Android movie player.
	 * @param url a URL to a movie file.
	 * */
	void playMovie(String url) {
		if (jniAnnotation != null) {
			String p = jniAnnotation.getModelPath();
	    	PlatformHelper.playMovie(url,p,true,0.0);
		}
	}

	/**
	 * @internal
	 * Free JNI resources
	 * */
	public void clearJNIInstance() {
		synchronized (this) {
			if (jniAnnotation != null) {
				// The native object is deleted before unload, and the field is nulled so later
				// tasks from other methods see it gone.
				jniAnnotation.delete();
				jniAnnotation = null;
			}
			
			unload();
		}
	}
	
	/**
	 * Helper function to trigger a touch event on the internal webview.
	 * @param x x coordinate of the touch event
	 * @param y y coordinate of the touch event
	 * @param actionType action type being MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN, etc.
	 * */
	private void triggerTouchOnWebView(final float x, final float y, final int actionType) {
		long downTime = SystemClock.uptimeMillis();
		// downTime is taken when the call is made rather than when the UI task runs, and the event
		// time is set 100 ms later.
		long eventTime = SystemClock.uptimeMillis() + 100;
		 
		VDARSDKController.runOnUiThread(new Runnable() {
			public void run() {
				int metaState = 0;
				MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime,
						actionType, x, y, metaState);
				 
				if (webView != null) {
					webView.dispatchTouchEvent(motionEvent);	
				}
	
				motionEvent.recycle();		
			}
		});
	}

	/**
	 * Report a touch move with the current annotation.
	 * @param x x coordinate in pixels
	 * @param y y coordinate in pixels
	 * */
	public void touchMoved(float x, float y) {
		// This check is not locked; triggerTouchOnWebView checks again on the UI thread because
		// the view can vanish before the task runs.
		if (webView != null) {
			triggerTouchOnWebView(x, y, MotionEvent.ACTION_MOVE);
		}
	}
	
	/**
	 * Report touch up with the current annotation.
	 * @param x x coordinate in pixels
	 * @param y y coordinate in pixels
	 * */
	public void touchedUp(float x, float y) {
		if (webView != null) {
			triggerTouchOnWebView(x, y, MotionEvent.ACTION_UP);
		}
	}
	
	/**
	 * Disable or enable internal web view scrolling. Should be called before load().
	 * @param disable disable or not web view scrolling.
	 * */
	public void setDisableScrolling(boolean disable) {
		this.disableScrolling = disable;
	}
	
	/**
	 * Report touch down with the current annotation.
	 * @param x x coordinate in pixels
	 * @param y y coordinate in pixels
	 * */
	public void touchedDown(float x, float y) {
		if (webView != null) {
			triggerTouchOnWebView(x, y, MotionEvent.ACTION_DOWN);
		}
	}

	/**
	 * Internal function used to unload web view resources.
	 * */
	public boolean unload() {
		synchronized (this) {
			//Destroy the webview and stop its redraw timer
			if (webView != null || renderingTimer != null) {
				// The timer is cancelled and the web view destroyed on the UI thread, while the GL
				// and surface resources below are released right away on the calling thread.
				VDARSDKController.runOnUiThread(new Runnable() {
					public void run() {
						if (renderingTimer != null) {
							renderingTimer.cancel();
							renderingTimer = null;
						}
						synchronized (VDARHTMLAnnotation.this) {
							if (webView != null) {
								webView.stopLoading();
								webView.removeAllViews();
								webView.destroy();
								webView = null;
							}
						}
					}
				});
			}
			
			initialPageLoaded = false;
			//Destroy surface created
			if (textureID != 0) {
				int[] ids = new int[]{ textureID };
				GLES20.glDeleteTextures(1, ids, 0);
			}
	
			if (surface!=null) {
				surface.release();
			}
			
			if (texture != null) {
				texture.release();
			}
	
			texture = null;
			surface = null;
			textureID = 0;
			return true;
		}
	}
	
	/**
	 * A WebView that also pushes every repaint into the annotation's texture surface and reports
	 * the first page load to the native annotation.
	 */
	private class InternalWebView extends VDARWebView {		
		@SuppressWarnings("deprecation")
		@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		public InternalWebView(Context context) {
			super(context, VDARHTMLAnnotation.this);
	        setWebViewClient(new WebViewClient() {
	        	@Override
	        	public void onPageFinished(WebView view, String url) {
	        		// Every finished page refreshes the texture, but only the first after a load()
	        		// raises SHOW, and only if the annotation is not hidden.
	        		forceRedraw(null);
	        		
	        		if (!initialPageLoaded) {
	        			initialPageLoaded = true;
	        			VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
	        				public void run() {
	        					if (jniAnnotation != null && !jniAnnotation.isHidden()) {
	        						jniAnnotation.doJavascriptEvents(EventType.SHOW);
	        					}
	        				}	        				
	        			});
	        		}
	        	}
	        });
	
	        //Init webview
	        getSettings().setLoadWithOverviewMode(true);
	        getSettings().setUseWideViewPort(true);
	    	float density = getResources().getDisplayMetrics().density;
	        setInitialScale((int)(1.0f / density * 100.0f)); 
	        
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	        	// The software layer type means the page is drawn in software, which is how
	        	// forceRedraw can paint it through webView.draw into the Surface canvas.
	        	setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	        }
		}

		public String callJS(String js) {
			// Runs the script through executeJS on the outer class's current webView and always
			// returns an empty string.
			webView.executeJS(js);
			return "";
		}
		
		@Override 
		public void invalidate() {
			super.invalidate();
			
			// Redraws are posted to the annotation view's queue so they run after the
			// invalidation; nothing is drawn when no annotation view exists.
			if (!isFullscreen && VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
				VDARSDKController.getInstance().getCurrentAnnotationView().post(new Runnable() {
					public void run() {
						forceRedraw(null);
					}
				});
			}
		}

		@Override
		public void postInvalidateDelayed(long delayMilliseconds, final int left, final int top, final int right,
				final int bottom) {
			super.postInvalidateDelayed(delayMilliseconds, left, top, right, bottom);
			
			if (!isFullscreen && VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
				// The dirty rectangle and the delay are both passed on, so the texture redraw
				// mirrors the view's own delayed invalidation.
				VDARSDKController.getInstance().getCurrentAnnotationView().postDelayed(new Runnable() {
					public void run() {
						forceRedraw(new Rect(left, top, right, bottom));
					}
				},delayMilliseconds);
				
			}
		}

		@Override
		public void invalidate(final int l, final int t, final int r, final int b) {
			super.invalidate(l,t,r,b);
			
			if (!isFullscreen && VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
				VDARSDKController.getInstance().getCurrentAnnotationView().post(new Runnable() {
					public void run() {
						forceRedraw(new Rect(l,t,r,b));
					}
				});	
			}		
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Avoid scrolling when it is disabled
			if (!isFullscreen && disableScrolling) {
				return;
			}
			
			super.onScrollChanged(l,t,oldl,oldt);
		}		
	}
}
