/*
 * Static bridge between the native AR engine and the Android app. The engine calls these methods
 * for device facts, private storage, HTTP requests, sharing, dialogs, activity launches, timers,
 * camera control and texture loading. Results usually go back through native callback handles
 * passed in as longs. Work that touches views or starts activities is posted to the UI thread with
 * VDARSDKController.runOnUiThread, and results bound for the engine are often posted back with
 * runInRenderingThread before a VDARSDKEngine callback runs. Shared state is small: a lazy UUID
 * factory, the timer table and its ID counter, the notification counter, a GLES flag, and a lock
 * that serializes rendering-thread registration.
 */
package com.ixtanix.android.vdarsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.ImageTexture;
import com.ixtanix.android.vdarsdk.jni.OnlineQuery;
import com.ixtanix.android.vdarsdk.jni.SDKController;
import com.ixtanix.android.vdarsdk.jni.ShareType;
import com.ixtanix.android.vdarsdk.jni.VDARSDKEngine;
import com.ixtanix.android.vdarsdk.jni.VDARSDKEngineJNI;
import com.ixtanix.android.vdarsdk.pdf.PDFReaderActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PlatformHelper {
	private final static String TAG = "PlatformHelper";
	
    /**
     * Created on the first getDeviceUUID call from the activity VDARSDKController reports at that
     * moment, then reused by every later call.
     */
    private static DeviceUUIDFactory uuidFactory = null;
    
    // Timer list
    private static ConcurrentHashMap<Integer,Timer> timerList = new ConcurrentHashMap<Integer, Timer>(); 
    /**
     * Source of the IDs handed out by scheduleTimer, starting at 0. getAndIncrement keeps IDs
     * distinct even when timers are scheduled from several threads at once. The concurrent map
     * above holds each Timer under its ID so that unscheduleTimer can find it.
     */
    private static AtomicInteger timerIDs = new AtomicInteger(0);
    
    /**
     * Only forwards the flag to the VDARRemoteController singleton; this class keeps no copy of
     * it.
     */
    public static void setUseRemoteTestServer(boolean enabled) {
    	VDARRemoteController.getInstance().setUseRemoteTestServer(enabled);
    }
    
    /**
     * Read only by hasOpenGLES3TextureExtension. It defaults to false, so extension detection runs
     * unless a caller turns this on.
     */
    private static boolean useGLES2WithGLES3Extension = false;
    
    /**
     * When set to true, hasOpenGLES3TextureExtension() always reports false.
     * @param enabled
     */
    public static void setUseGLES2WithGLES3Extension(boolean enabled) {
    	useGLES2WithGLES3Extension = enabled;
    }

    // Getters
	public static String getDeviceUUID() {
        // Built once, on first use. Later calls keep the factory tied to the first activity even
        // if the controller's activity changes.
        if (uuidFactory == null)
            uuidFactory = new DeviceUUIDFactory(VDARSDKController.getAndroidActivity());

        return uuidFactory.getDeviceUuid().toString();
	}

    /**
     * Avoids repeating the maker when the model string already starts with it. Manufacturer "acme"
     * with model "acme X1" gives "Acme X1", while model "X1" gives "Acme/X1". The prefix test is
     * case-sensitive, so model "Acme X1" under manufacturer "acme" takes the second form.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + "/" + model;
        }
    }

    /** Returns a string representing the current OS version.*/
    public static String getOSVersion() {
    	// Produces "<release> (<API level>)", joining the user-visible release string and the
    	// numeric SDK_INT so both are reported in one field.
    	return android.os.Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }
	
    /**
     * Upper-cases only the first character and leaves the rest untouched. Null or empty input
     * yields an empty string rather than null, so callers can concatenate the result directly.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Public name for getDeviceName; callers get the same manufacturer/model string.
     */
    public static String getDeviceModel() {
        return getDeviceName();
    }
    
    /**
     * Returns the current annotation view's width in pixels, or -1 when no view exists. Callers
     * must treat a negative value as "unknown", not as a size.
     */
    public static int getDisplayWidth() {
    	int width = 0;
    	if (VDARSDKController.getInstance().getCurrentAnnotationView() != null)
    		width = VDARSDKController.getInstance().getCurrentAnnotationView().getWidth();
    	else
    		width = -1;
        
    	return width;
    }
    
    /**
     * Starts from a fixed default and replaces it with the annotation view's own PPI only when a
     * view exists. Before a view is created, callers get the default rather than an error.
     */
    public static int getDisplayPPI() {
    	int ppi = 163;
    	
    	if (VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
    		ppi = VDARSDKController.getInstance().getCurrentAnnotationView().getPPI();
    	}
    	
    	return ppi;
    }
    
    public static boolean renderToImage(String filename) {
		// Delegates to the annotation view's renderToImage. A false result covers both "no view"
		// and a render that reported failure.
		return (VDARSDKController.getInstance().getCurrentAnnotationView() != null)?VDARSDKController.getInstance().getCurrentAnnotationView().renderToImage(filename):false;
    }
    
    public static boolean isSupportingScreenRotation() {
    	// Screen rotation is not supported on Glass devices
    	
    	if (Build.MODEL.toLowerCase(Locale.US).indexOf("glass") == -1) {
    		return true;
    	}
    	else
    		return false;
    }

    /**
     * Streams src into dst in 4096-byte chunks, creating or overwriting dst. The nested
     * try/finally blocks close the output and then the input even when a read or write throws, and
     * the IOException still reaches the caller.
     */
    private static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies the file first, then hands the sharing work to the UI thread. The return value only
     * says whether the share type is handled, not whether the user shared anything. An unhandled
     * type returns false but still leaves the copied file in place, because the copy happens
     * before the switch.
     */
    public static boolean shareImage(final int shareType, String filename) {
    	File f = new File(filename);
    	
    	// The file is copied into the app's external files directory under its own name. A failed
    	// copy is logged, and nothing is shared.
    	final File fileDest = new File(VDARSDKController.getAndroidActivity().getExternalFilesDir(null), f.getName());
    	try {
			copy(f,fileDest);
		} catch (IOException e1) {
			VDARSDKController.log(android.util.Log.ERROR, TAG, Log.getStackTraceString(e1));
			return false;
		}

    	boolean bSuccessShareRequest = true;
    	
    	// swigToEnum maps the engine's integer code to a ShareType constant. The SHARE_BY_EMAIL,
    	// SHARE_BY_FACEBOOK and SHARE_BY_TWITTER cases all fall through to the same system
    	// chooser.
    	ShareType s = ShareType.swigToEnum(shareType);
    	
    	switch (s) {
		case SHARE_BY_EMAIL:
		case SHARE_BY_FACEBOOK:
		case SHARE_BY_TWITTER:
				VDARSDKController.runOnUiThread(new Runnable() {

					@SuppressLint("DefaultLocale")
					@Override
					public void run() {
						// A generic ACTION_SEND intent with a file URI lets the user pick any app
						// that accepts a JPEG, so the three social codes behave identically here.
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");
						share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileDest));
						
						// The chooser title is picked by substring tests on the lower-cased
						// language code, checked in the order fr, de, it, ja, es. Any other
						// language keeps the English default.
						String s = getPhoneLanguage();
						String share_msg = "Share Image";
						s=s.toLowerCase();
						if(s.contains("fr")){
							share_msg = "Partager l'image";
						}
						else if(s.contains("de")){
							share_msg = "Bild teilen";
						}
						else if(s.contains("it")){
							share_msg = "immagine Condividi";
						}
						else if(s.contains("ja")){
							share_msg = "画像をシェアする";
						}
						else if(s.contains("es")){
							share_msg = "Compartir Fotos";
						}
						VDARSDKController.getAndroidActivity().startActivity(Intent.createChooser(share, share_msg));
					}
				});
		break;
		case SHARE_BY_SAVING_INTO_PHONE:
				
			VDARSDKController.runOnUiThread(new Runnable() {

				@SuppressLint("DefaultLocale")
				@Override
				public void run() {

					// The MediaStore insertion is wrapped in a Runnable so requestPermission can
					// run it either right away or after the storage permission is granted. If the
					// copied file cannot be found, the failure is only logged.
					Runnable r = new Runnable() {
						
						@Override
						public void run() {
							try {
								MediaStore.Images.Media.insertImage(VDARSDKController.getAndroidActivity().getContentResolver(), fileDest.getAbsolutePath(), "", "");
							} catch (FileNotFoundException e) {
								VDARSDKController.log(android.util.Log.ERROR, TAG, Log.getStackTraceString(e));
							}
						}

					};
					// If an external storage write permission is needed, stop and wait
					VDARSDKController.getInstance().requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,VDARSDKController.EXTERNAL_STORAGE_REQUEST_ID,r);
				}
			});
			break;
		default:
			// Unhandled share types report false to the engine, and nothing is posted to the UI
			// thread.
			bSuccessShareRequest = false;
			break;
		}
    	
		return bSuccessShareRequest;
	}
     
    /**
     * Accepts only SHARE_BY_FACEBOOK and SHARE_BY_TWITTER; any other code logs an error and
     * returns false. Once the class check passes, the work is posted to the UI thread and true is
     * returned at once. Launch failures inside the runnable are therefore only logged, never
     * returned.
     */
    public static boolean share(int shareType, final String message, final String url, HashMap<String,String> filter) {
    	boolean bSuccessShareRequest = false;
    	ShareType s = ShareType.swigToEnum(shareType);
    	
    	String providerName = null;
    	String providerClass = null;

    	// Check that provider class exists    
    	switch (s) {
    		case SHARE_BY_FACEBOOK:
    		    providerName = "facebook";
    			providerClass = "com.ixtanix.android.vdarsdk.VDARFacebookShareActivity";
    			break;
    		case SHARE_BY_TWITTER:
    			providerName = "twitter";
    			break;
    		default:
    			VDARSDKController.log(android.util.Log.ERROR, TAG, "Wrong shareType. Only SHARE_BY_TWITTER and SHARE_BY_FACEBOOK are considered.");
    			return bSuccessShareRequest;
    	}
        // If the provider is Facebook, check that we can load the Facebook Share activity. Otherwise,
        // the share page is opened in the internal browser.
        final String providerNameFinal = providerName;

        try {
            if (providerNameFinal == "facebook") {
            	// loadClass throws ClassNotFoundException when the share activity class is absent
            	// from the APK. The catch below turns that into a false return before anything is
            	// posted.
            	Class<?> cls = PlatformHelper.class.getClassLoader().loadClass(providerClass);
                if (cls == null) {
                    VDARSDKController.log(android.util.Log.ERROR, TAG, "Unable to load Facebook/Twitter share class. Add missing activity in application manifest.");
                    return bSuccessShareRequest;
                }
            }
        } catch (ClassNotFoundException e) {
        	VDARSDKController.log(android.util.Log.ERROR, TAG, "Unable to load Facebook/Twitter share class. Add missing activity in application manifest.");
            e.printStackTrace();
            return bSuccessShareRequest;
        }

    	VDARSDKController.runOnUiThread(new Runnable() {
			
    		@SuppressLint("DefaultLocale")
			@Override
			public void run() {
		        if (providerNameFinal == "facebook") {
		            // The share activity receives message and url as Bundle extras under the keys
		            // "message" and "url". A failure to start it is logged and not reported to the
		            // engine.
		            final Intent intent = new Intent(VDARSDKController.getAndroidActivity(), VDARFacebookShareActivity.class);
		            Bundle bundle = new Bundle();
		            bundle.putString("message", message);
		            bundle.putString("url", url);

		            intent.putExtras(bundle);

		            try {
		                VDARSDKController.getAndroidActivity().startActivity(intent);
		            } catch (Exception e) {
			        	VDARSDKController.log(android.util.Log.ERROR, TAG, "Unable to load Facebook share activity.");
		                VDARSDKController.log(android.util.Log.ERROR, TAG,Log.getStackTraceString(e));
		            }
		                
		        }
		        else {
		            // message and url are joined with a space into defaultMessage, escaped for the
		            // JSON text, which is then URL-encoded as the params value.
		            String userInput = "{\"type\": \"tw\", \"action\": \"tweet\", \"defaultMessage\":\"" + org.json.simple.JSONValue.escape(message + " " + url) + "\", \"url\":\"\"}";
		            // Uri.encode percent-encodes the JSON so its quotes, braces and spaces survive
		            // as a single query parameter. openURL posts to the UI thread again, so the
		            // page opens in the internal browser on a later pass of the main loop.
		            final String params = "?startSocial&params=" + Uri.encode(userInput);
		            
		            PlatformHelper.openURL("https://share.example/socialCallback.php" + params, true, false, true, "");
		            
		        }
		        
			}
		});
    	    	
    	// True means the UI work was posted, not that sharing succeeded.
    	bSuccessShareRequest = true;
    	
		return bSuccessShareRequest;
	}


    /**
     * Same rule as getDisplayWidth: the annotation view's height, or -1 when none exists.
     */
    public static int getDisplayHeight() {
    	int height = 0;
    	
    	if (VDARSDKController.getInstance().getCurrentAnnotationView() != null)
    		height = VDARSDKController.getInstance().getCurrentAnnotationView().getHeight();
    	else
    		height = -1;
    	
    	return height;
    }

    public static float getDeviceLatitude() {
    	// Reads the localization manager's best location estimate. With no estimate the result is
    	// 0.0, so a zero latitude can also mean "no fix yet".
    	return (float) ((VDARSDKController.getInstance().getLocalizationManager().getCurrentBestLocationEstimate() != null)?VDARSDKController.getInstance().getLocalizationManager().getCurrentBestLocationEstimate().getLatitude():0.0f);
    }

    /**
     * Same fallback as getDeviceLatitude: 0.0 when no location estimate exists.
     */
    public static float getDeviceLongitude() {
    	return (float) ((VDARSDKController.getInstance().getLocalizationManager().getCurrentBestLocationEstimate() != null)?VDARSDKController.getInstance().getLocalizationManager().getCurrentBestLocationEstimate().getLongitude():0.0f);
    }

    /**
     * The package name serves as the app identifier. The online-recognition preference methods
     * also use it to name their preferences file.
     */
    public static String getAppID() {
    	return VDARSDKController.getAndroidActivity().getPackageName();
    }

    public static boolean isSupportingSpeechRecAnnotation() {
    	// Returns false when no activity is available; otherwise asks the platform whether a
    	// speech recognition service is installed.
    	return  (VDARSDKController.getAndroidActivity() != null)?SpeechRecognizer.isRecognitionAvailable(VDARSDKController.getAndroidActivity()):false;
    }
    
    /**
     * HTML annotations need the SurfaceTexture class and API level 15 or higher. A missing class
     * is caught and leaves the result false.
     */
    public static boolean isSupportingHTMLAnnotation() {
        boolean isSupported = false;
        try {
            final Class<?> cls = PlatformHelper.class.getClassLoader().loadClass("android.graphics.SurfaceTexture");
            if (cls != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Class exists and supported
                isSupported = true;
            }
        } catch (ClassNotFoundException e) {
        }            
        
        return isSupported;            

    }

    /**
     * Returns the manifest versionName, or "Unknown" when versionName is null or the package
     * lookup throws.
     */
    public static String getAppVersion() {
    	PackageManager manager = VDARSDKController.getAndroidActivity().getPackageManager();
    	String version = "Unknown";
    	
    	try {
			final PackageInfo info = manager.getPackageInfo(VDARSDKController.getAndroidActivity().getPackageName(), 0);
			
			version = info.versionName!=null?info.versionName:"Unknown";
		} catch (Exception e) {
		}
		
    	return version;
    }

    public static String getPhoneLanguage() {
    	// Returns only the ISO language code of the default locale, such as "fr", without the
    	// country. shareImage matches its localized titles against this value.
    	return Locale.getDefault().getLanguage();
    }
    
    /**
     * Starts an asynchronous fetch. The observer ignores updates that are not complete and fires
     * the native callback once on completion. Success means at least one context was fetched; the
     * error text is passed only on failure, and an empty string otherwise. The callback runs on
     * whatever thread notifies the observer.
     */
    public static void fetchRemoteModel(String modelIdentifier, final long callback, final long userInfo) {
    	VDARRemoteController.getInstance().fetchRemoteModelAsynchronously(modelIdentifier, new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				VDARRemoteController.ObserverUpdateInfo r = (VDARRemoteController.ObserverUpdateInfo)data;
				if (r.isCompleted()) {
					boolean ret = false;
					
					if (r.getFetchedContexts().size() > 0)
						ret = true;
					
					VDARSDKEngine.runCallback(callback, ret, !ret?r.getError():"", userInfo);
				}
			}
		});
    }

    /**
     * Builds and posts a notification on the UI thread and returns true at once, since the work
     * happens later. When the controller supplies a NotificationFactory, the factory builds the
     * notification, and a null result means nothing is posted. Without a factory, a default
     * notification is assembled here.
     */
    public static boolean presentNotification(String modelIdentifier, final String title, final String message, String button, boolean androidLight, long timestamp) {
    	VDARSDKController.runOnUiThread(new Runnable() {

    		@Override
            public void run() {
               	Context androidActivity = VDARSDKController.getAndroidActivity();

           		NotificationManager mNotificationManager =
           		        (NotificationManager) androidActivity.getSystemService(Context.NOTIFICATION_SERVICE);

           		NotificationFactory factory = VDARSDKController.getInstance().getNotificationFactory();

           		if (factory != null) {
                    Notification notif = factory.createNotification(title, message, modelIdentifier);

                    if (notif != null)
                        mNotificationManager.notify(idNotif++, notif);

           		}
           		else {

                    // The request code is the current idNotif, so each notification gets a
                    // distinct PendingIntent instead of FLAG_UPDATE_CURRENT rewriting an earlier
                    // one's extras. Tapping the notification relaunches the activity's own class,
                    // with "nid" set to the model identifier and "remote" set to false.
                    PendingIntent contentIntent = PendingIntent.getActivity(androidActivity, idNotif,
                           new Intent(androidActivity, androidActivity.getClass()).putExtra("nid", modelIdentifier).putExtra("remote",false), PendingIntent.FLAG_UPDATE_CURRENT);

               		ApplicationInfo ai = androidActivity.getApplicationInfo();
           			NotificationCompat.Builder mBuilder =
           			        new NotificationCompat.Builder(androidActivity)
           			        .setSmallIcon(ai.icon!=0?ai.icon : android.R.drawable.star_big_off)
           			        .setContentTitle(title)
           			        .setContentText(message).setContentIntent(contentIntent)
           			        .setAutoCancel(true)
           			    	.setVibrate(new long[] { 100, 400, 200, 800 } );
           			
           			mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
           		
           			mNotificationManager.notify(idNotif++, mBuilder.getNotification());
           		}
            }
    		
    		});

    	return true;
    }

    /**
     * Shared notification ID counter, starting at 1. It is read and advanced inside the UI-thread
     * runnable of presentNotification.
     */
    static int idNotif = 1;

    public static void openARView(long cb) {
    	VDARSDKController.getInstance().openARView(cb);
    }
    
    public static void sendDetectionHit(String modelIdentifier) {
    	VDARRemoteController.getInstance().sendDetectionHitForModel(modelIdentifier);
    }

    public static void broadcastJournalEvent(String eventType, String eventData) {
    	VDARRemoteController.getInstance().sendJournalEvent(eventType, eventData);
    }
    
    public static void syncRemoteModels(String[] tags) {
    	// Wraps each tag in a VDARTagPrior and requests one synchronization for the whole list. An
    	// empty array still triggers a request, with no priors.
    	ArrayList<VDARPrior> priors = new ArrayList<VDARPrior>();
    	
    	for (String k : tags)
    		priors.add(new VDARTagPrior(k));
    	
    	VDARSDKController.getInstance().onRequireSynchronization(priors);
    }
    
    public static void dispatchEventInApp(String tag, String value) {
    	// Forwards a content event from the engine to the controller unchanged.
    	VDARSDKController.getInstance().onReceiveContentEvent(tag, value);
    }
    
    /**
     * Queues the native callback and its two user values onto the rendering thread, returning
     * before the callback runs. With no controller instance, it logs the error and drops the
     * callback, so the native side gets no call in that case.
     */
    public static void runJNICallbackInRenderingThread(final long callback, final long user1, final long user2) {
    	if (VDARSDKController.getInstance() == null) {
    		VDARSDKController.log(android.util.Log.ERROR, TAG, "Fatal error: Trying to call a rendering method in the rendering thread without having an annotation view created.");
    		return;
    	}
    		

    	VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
			
			@Override
			public void run() {
				VDARSDKEngine.runCallback2(callback, user1, user2);
			}
		});
    	
    	return;
    }

    /**
     * Same dispatch as runJNICallbackInRenderingThread, for a native lambda that takes no extra
     * arguments.
     */
    public static void runJNIBlockInRenderingThread(final long callback) {
    	if (VDARSDKController.getInstance() == null) {
    		VDARSDKController.log(android.util.Log.ERROR, TAG,"Fatal error: Trying to call a rendering method in the rendering thread without having an annotation view created.");
    		return;
    	}

    	VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
			
			@Override
			public void run() {
				VDARSDKEngine.runLambda(callback);
			}
		});


    	return;
    }
    
    /**
     * Queues the grab on the annotation view's event queue. The view is checked again inside the
     * runnable because it may be gone by the time the event runs. In both no-view cases the lambda
     * runs with a null image instead of being dropped. The method returns true in every case.
     */
    public  static boolean grabStillCameraFrame(final long lambdaCallback) {
    	if (VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
    		VDARSDKController.getInstance().getCurrentAnnotationView().queueEvent(new Runnable() {
				public void run() {
					if (VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
						VDARSDKController.getInstance().getCurrentAnnotationView().grabStillCameraFrame(new FrameGrabberCallback() {
							
							@Override
							public void frameGrabbed(ImageTexture image) {
								VDARSDKEngine.runLambdaFrameGrabber(lambdaCallback, image);
							}
						});
					}
					else {
						// Callback with null value
						VDARSDKEngine.runLambdaFrameGrabber(lambdaCallback, null);
					}					
				}
			});  
    	}
    	else {
			// Callback with null value
			VDARSDKEngine.runLambdaFrameGrabber(lambdaCallback, null);    		
    	}
    	
    	return true;
    }
    
    /**
     * Streaming counterpart of grabStillCameraFrame, with the same queueing, view recheck and
     * null-image fallback.
     */
    public static boolean grabStreamingCameraFrame(final long lambdaCallback) {
    	if (VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
    		VDARSDKController.getInstance().getCurrentAnnotationView().queueEvent(new Runnable() {
				public void run() {
					if (VDARSDKController.getInstance().getCurrentAnnotationView() != null) {
						VDARSDKController.getInstance().getCurrentAnnotationView().grabStreamingCameraFrame(new FrameGrabberCallback() {
							
							@Override
							public void frameGrabbed(ImageTexture image) {
								VDARSDKEngine.runLambdaFrameGrabber(lambdaCallback, image);
							}
						});
					}
					else {
						VDARSDKEngine.runLambdaFrameGrabber(lambdaCallback, null);
					}					
				}
			});  
    	}
    	else {
			// Callback with null value
			VDARSDKEngine.runLambdaFrameGrabber(lambdaCallback, null);    		
    	}

    	return true;
    }

    /* BEGIN - Remote server callout operations */
    public static void fetchRemoteSignature(final String certRequestFormat, final long callback, final long userInfo) {
    	// Success needs no error and a non-empty byte[] result. Any other completed outcome calls
    	// back with a one-byte array and length 0, so the native side sees an empty signature.
    	// Updates that are not complete are ignored.
    	VDARRemoteController.getInstance().fetchRemoteCertificateSignatureAsynchronously(certRequestFormat, new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo)data;
				if (info.isCompleted()) {
					if (info.getError() == null && info.getResult() != null && info.getResult() instanceof byte[] && ((byte[])info.getResult()).length > 0) {
						// The operation was successful, we callback with the correct parameters
						VDARSDKEngine.VDARSDK_callback_CertificateSignature(callback, userInfo, (byte[])info.getResult(), ((byte[])info.getResult()).length);
					}
					else {
						// The operation has failed. We report an empty with the callback in case of failure
						byte[] b = new byte[1];
						VDARSDKEngine.VDARSDK_callback_CertificateSignature(callback, userInfo, b, 0);												
					}
					
				}
			}
		});
    }
    
    /**
     * Parses the certificate bytes as X.509 and uses only its public key. The bytes in hash are
     * treated as the signed message: Signature hashes them again with SHA-1 before the RSA check,
     * so they must be exactly what was signed with SHA1withRSA. Parse errors, unknown algorithms
     * and bad keys all log and return false.
     */
    public static boolean verifyCertificateSignature(byte[] certificate, byte[] signature, byte[] hash) {
    	try {
    		final CertificateFactory cf = CertificateFactory.getInstance("X.509");
    		final X509Certificate cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(certificate));
    		
    		final PublicKey publickey = cert.getPublicKey();

    		VDARSDKController.log(Log.VERBOSE, TAG, "Verifying signature with " + cert.getSubjectDN().getName());
    		
    		try {
    		    Signature sig = Signature.getInstance("SHA1withRSA");
    		    sig.initVerify(publickey);
    		    sig.update(hash);
    		    return sig.verify(signature);
    		}
    		catch (Exception e) {
    			VDARSDKController.log(android.util.Log.ERROR, TAG, Log.getStackTraceString(e));
    			return false;
    		}		

    		

    	}catch (Exception e) { 
			VDARSDKController.log(android.util.Log.ERROR, TAG, Log.getStackTraceString(e));
    		return false;
    	}
    }
    
    /**
     * Writes data to a private app file named "vdarsdk_license_" plus "<package>_<versionCode>",
     * replacing earlier content. Because the version code is in the name, data written by one app
     * version is not found after an update. Failures are logged and not reported.
     */
    public static void setStoredSignature(byte[] data) {
   		PackageManager manager = VDARSDKController.getAndroidActivity().getPackageManager();

   		// Stays "Unknown" when the package lookup fails, so reads and writes still agree on one
   		// file name.
   		String tag = "Unknown";
    		
   		try {
   			final PackageInfo info = manager.getPackageInfo(VDARSDKController.getAndroidActivity().getPackageName(), 0);
			tag = info.packageName + "_" + info.versionCode;
   		} catch (PackageManager.NameNotFoundException e) {
		}

    	try {
    		String file = "vdarsdk_license_" + tag;
       		FileOutputStream fos = VDARSDKController.getAndroidActivity().openFileOutput(file, VDARSDKController.getAndroidActivity().MODE_PRIVATE);
       		fos.write(data);
       		fos.close();
       		
       		
    	} catch (Exception e) {
	   		VDARSDKController.log(Log.ERROR,TAG,"Error while saving signature:");
	   		VDARSDKController.log(Log.ERROR,TAG,Log.getStackTraceString(e));

    	}

    }

    /**
     * Reads back the file written by setStoredSignature in 512-byte chunks. A missing or
     * unreadable file yields null, while an existing empty file yields an empty array, so callers
     * must check for both.
     */
    public static byte[] getStoredSignature() {
   		PackageManager manager = VDARSDKController.getAndroidActivity().getPackageManager();

   		String tag = "Unknown";
    		
   		try {
   			final PackageInfo info = manager.getPackageInfo(VDARSDKController.getAndroidActivity().getPackageName(), 0);
			tag = info.packageName + "_" + info.versionCode;
   		} catch (PackageManager.NameNotFoundException e) {
		}
   		
        byte[] result = null;
        
      	try {
    		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 

       		FileInputStream is = VDARSDKController.getAndroidActivity().openFileInput("vdarsdk_license_" + tag);
       		
       		 byte[] buffer = new byte[512];
             int len;

             do {
             	len = is.read(buffer);
             	if (len > 0) 
             		outputStream.write(buffer, 0, len);
             }
             while (len > 0);

     		is.close();
     		
     		result = outputStream.toByteArray();
     
     		
    	} catch (Exception e) {
    	}
      	
      	return result;
    }
    
    /**
     * Uses the same per-version private-file scheme as setStoredSignature, under a different
     * prefix, so the two blobs are kept in separate files.
     */
    public static void setStoredLicenseData(byte[] data) {
   		PackageManager manager = VDARSDKController.getAndroidActivity().getPackageManager();

   		String tag = "Unknown";
    		
   		try {
   			final PackageInfo info = manager.getPackageInfo(VDARSDKController.getAndroidActivity().getPackageName(), 0);
			tag = info.packageName + "_" + info.versionCode;
   		} catch (PackageManager.NameNotFoundException e) {
		}

    	try {
    		// No separator follows the prefix, for example
    		// "ixtanix_ar_sdk_license_datacom.example.app_12". getStoredLicenseData builds the
    		// same name, and changing one without the other loses the stored data.
    		String file = "ixtanix_ar_sdk_license_data" + tag;
       		FileOutputStream fos = VDARSDKController.getAndroidActivity().openFileOutput(file, VDARSDKController.getAndroidActivity().MODE_PRIVATE);
       		fos.write(data);
       		fos.close();
       		
       		
    	} catch (Exception e) {
	   		VDARSDKController.log(Log.ERROR,TAG,"Error while saving signature:");
	   		VDARSDKController.log(Log.ERROR,TAG,Log.getStackTraceString(e));

    	}

    }

    /**
     * Reads back what setStoredLicenseData wrote. It returns null when the file is absent or
     * unreadable, and an empty array for an empty file.
     */
    public static byte[] getStoredLicenseData() {
   		PackageManager manager = VDARSDKController.getAndroidActivity().getPackageManager();

   		String tag = "Unknown";
    		
   		try {
   			final PackageInfo info = manager.getPackageInfo(VDARSDKController.getAndroidActivity().getPackageName(), 0);
			tag = info.packageName + "_" + info.versionCode;
   		} catch (PackageManager.NameNotFoundException e) {
		}
   		
        byte[] result = null;
        
      	try {
    		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 

       		FileInputStream is = VDARSDKController.getAndroidActivity().openFileInput("ixtanix_ar_sdk_license_data" + tag);
       		
       		 byte[] buffer = new byte[512];
             int len;

             do {
             	len = is.read(buffer);
             	if (len > 0) 
             		outputStream.write(buffer, 0, len);
             }
             while (len > 0);

     		is.close();
     		
     		result = outputStream.toByteArray();
     
     		
    	} catch (Exception e) {
    	}
      	
      	return result;
    }

    public static void setStoredOnlineRecognitionEnabled(boolean enabled) {
    	// Stored in SharedPreferences named after the package with "_sdk_settings" appended.
    	// commit writes synchronously, so the value is persisted when this method returns.
    	SharedPreferences settings = VDARSDKController.getAndroidActivity().getSharedPreferences(getAppID() + "_sdk_settings", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putBoolean("onlineRecognitionEnabled", enabled);
    	editor.commit();
    }

    public static boolean getStoredOnlineRecognitionEnabled() {
    	// Returns false when the flag was never stored.
    	SharedPreferences settings = VDARSDKController.getAndroidActivity().getSharedPreferences(getAppID() + "_sdk_settings", Context.MODE_PRIVATE);
        return settings.getBoolean("onlineRecognitionEnabled",false);    	
    }
    
    /**
     * Uses the same per-version private-file scheme as the license data, under its own prefix.
     */
    public static void setStoredModelVersion(byte[] data) {
   		PackageManager manager = VDARSDKController.getAndroidActivity().getPackageManager();

   		String tag = "Unknown";
    		
   		try {
   			final PackageInfo info = manager.getPackageInfo(VDARSDKController.getAndroidActivity().getPackageName(), 0);
			tag = info.packageName + "_" + info.versionCode;
   		} catch (PackageManager.NameNotFoundException e) {
		}

    	try {
    		String file = "ixtanix_ar_sdk_model_version" + tag;
       		FileOutputStream fos = VDARSDKController.getAndroidActivity().openFileOutput(file, VDARSDKController.getAndroidActivity().MODE_PRIVATE);
       		fos.write(data);
       		fos.close();
       		
       		
    	} catch (Exception e) {
	   		VDARSDKController.log(Log.ERROR,TAG,"Error while saving model version:");
	   		VDARSDKController.log(Log.ERROR,TAG,Log.getStackTraceString(e));

    	}

    }

    /**
     * Reads the model version written by setStoredModelVersion. It returns null when the file is
     * missing, and an empty array for an empty file.
     */
    public static byte[] getStoredModelVersion() {
   		PackageManager manager = VDARSDKController.getAndroidActivity().getPackageManager();

   		String tag = "Unknown";
    		
   		try {
   			final PackageInfo info = manager.getPackageInfo(VDARSDKController.getAndroidActivity().getPackageName(), 0);
			tag = info.packageName + "_" + info.versionCode;
   		} catch (PackageManager.NameNotFoundException e) {
		}
   		
        byte[] result = null;
        
      	try {
    		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 

       		FileInputStream is = VDARSDKController.getAndroidActivity().openFileInput("ixtanix_ar_sdk_model_version" + tag);

       		 byte[] buffer = new byte[512];
             int len;

             do {
             	len = is.read(buffer);
             	if (len > 0) 
             		outputStream.write(buffer, 0, len);
             }
             while (len > 0);

     		is.close();
     		
     		result = outputStream.toByteArray();
     
     		
    	} catch (Exception e) {
    	}
    
      	
     	
      	return result;
    }
    
    

    // Low-level tools
    public static boolean xmlHttpSend(final String urlString, int method, String postData, final long callback, HashMap<String, String> headers){
    	// The engine's numeric method codes 1 to 6 map to GET, POST, PUT, DELETE, HEAD and the
    	// in-app "APP" route. An unknown code is logged and sent as GET rather than rejected.
    	String httpMethod = null;
    	boolean ret = false;
    	
    	switch (method) {
			case 1:
				httpMethod = "GET";
				break;
			case 2:
				httpMethod = "POST";
				break;
			case 3:
				httpMethod = "PUT";
				break;
			case 4:
				httpMethod = "DELETE";
				break;
			case 5:
				httpMethod = "HEAD";
				break;
			case 6:
				httpMethod = "APP";
				break;
			default:
				VDARSDKController.log(android.util.Log.ERROR, TAG, "Warning: Unknown HTTP Method: " + method);
				httpMethod = "GET";
				break;
		}

        // APP requests never use the network. The controller's onAjaxAppRequestGenerated answers
        // on the UI thread, and the reply goes back on the rendering thread with status 200, or
        // with an empty body and 404 when it returns null.
        if (httpMethod.equals("APP")) {
            VDARSDKController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String ret = VDARSDKController.getInstance().onAjaxAppRequestGenerated(urlString, postData);
                    
                    VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
    					
    					@Override
    					public void run() {
    						VDARSDKEngine.runLambda(callback, ret!=null?ret:"", ret != null ? 200 : 404);
    					}
    				});

                }
            });
            ret = true;
        } else {
            byte[] buf = null;
            // A body is sent only when postData is non-empty. Its UTF-8 bytes supply both the
            // stream and the content length given to the downloader; the length is 0 when there is
            // no body.
            if (postData != null && postData.length() > 0) {
                try {
                    buf = postData.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
                    return ret;
                }
            }
           

            URL urlObj;
            try {
                urlObj = new URL(urlString);
            } catch (MalformedURLException e) {
                VDARSDKController.log(Log.ERROR, TAG,Log.getStackTraceString(e));
                return ret;
            }

            ByteArrayInputStream stream = (postData != null && postData.length() > 0)?new ByteArrayInputStream(buf):null;

            // The method returns true once the download has started; the outcome reaches the
            // native lambda later through this observer.
            VDARDownload.createDownloader(urlObj, stream, (postData != null && postData.length() > 0)?buf.length:0, httpMethod, headers, new Observer() {

                @Override
                public void update(Observable observable, Object data) {
                    VDARDownload d = (VDARDownload)observable;

                    // COMPLETE delivers the body and the server status code. CANCELLED and ERROR
                    // deliver an empty body with the status code, and other statuses are ignored.
                    if (d.getStatus() == VDARDownload.COMPLETE) {
                        // The body is delivered only while a controller instance exists, since the
                        // rendering-thread dispatch goes through it.
                        if (VDARSDKController.getInstance() != null) {
							VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

								@Override
								public void run() {
									VDARSDKEngine.runLambda(callback, d.getContentAsString(), d.getServerStatusCode());
								}
							});
						}
                    } else if (d.getStatus() == VDARDownload.CANCELLED || d.getStatus() == VDARDownload.ERROR) {
						VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

							@Override
							public void run() {
								VDARSDKEngine.runLambda(callback, "", d.getServerStatusCode());
							}
						});
                    }
                }

            });
            ret = true;


        }



    	return ret;
    }

    

    // General tools
    public static boolean removeEntireDirectory(File directory) {
    	// Deletes depth-first: subdirectories are emptied by recursion, files are deleted
    	// directly, and then the directory itself is deleted. The result reflects only that final
    	// delete, so a child that could not be removed shows up as false. A directory that does
    	// not exist also returns false.
    	boolean b = false;
    	
    	if (directory.exists()) {
    		
        	File[] list = directory.listFiles();
        	if (list != null) {
        		for (int i = 0; i < list.length; i++) {
        			if (list[i] != null && list[i].isDirectory())
        				removeEntireDirectory(list[i]);
        			else if (list[i] != null)
        				list[i].delete();
        		}
        	}
        	b = directory.delete();
    	}

    	return b;
    }
    
    public static void showAlert(final String msg, final String title) {
    	
    	// Posts a dialog with a single OK button to the UI thread. The title is set only for a
    	// non-empty string, and tapping outside the dialog also closes it.
    	VDARSDKController.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		    	AlertDialog al = new AlertDialog.Builder(VDARSDKController.getAndroidActivity())
		        .setMessage(msg)
		        .setNeutralButton("OK",
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {

		                    dialog.dismiss();
		                }
		            })
		        .create();
		        
		    if (title != null && title.length() > 0)
		    	al.setTitle(title);
		    al.setCanceledOnTouchOutside(true);

		    al.show();			}
		});

    }

    public static void openPDF(final String url, final String internalBrowserPath) {

    	VDARSDKController.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {


				// Detection if the address is an URL or a filename
				URL urlObject = null;
				String urlfinal = null;
				try {
					urlObject = new URL(url);
					urlfinal = url;
				} catch (Exception e) {
			
				}

				if (urlObject == null) {
					
					try {
						urlfinal = "file://" + internalBrowserPath + "/" + url;
						new URL(url);
					} catch (Exception e) {
					}

				}


				if (urlfinal == null) {
					VDARSDKController.log(android.util.Log.ERROR, TAG, "Unable to open PDF at " + url);
					return;
				}


				// The state is captured before the switch below so the failure path can restore
				// it.
				SDKController.ApplicationState currentState = SDKController.getInstance().getCurrentApplicationState();

				// In any case, lock the air ui					
				SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN);

				VDARSDKController.getInstance().setPlayingContent(true);

				Intent internalBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlfinal));
				
				internalBrowserIntent.setClass(VDARSDKController.getAndroidActivity(), PDFReaderActivity.class);
	            // pass parameters to the internal browser
				Bundle bundle = new Bundle();
				bundle.putString("internalBrowserPath", internalBrowserPath);
 
				internalBrowserIntent.putExtras(bundle);

				try {
					VDARSDKController.getAndroidActivity().startActivity(internalBrowserIntent); 
				}catch (Exception e) {
					PlatformHelper.showAlert("Unable to load the internal PDF browser", "Error");
					SDKController.getInstance().applicationStateChanged(currentState);
				}

			}
		});
    }

    /**
     * Hides the AR view first, then opens the URL either with any app that handles ACTION_VIEW or
     * in an internal web view activity. The controller's custom web view class is used when set,
     * and VDARModalWebView otherwise; it receives the hideToolbar and internalBrowserPath extras.
     * A launch failure shows an alert and restores the saved application state.
     */
    public static void openURL(final String url, final boolean openInInternalBrowser, final boolean hiddenToolbar, final boolean fromModelIndependentLinks, final String internalBrowserPath) {
    	
    	VDARSDKController.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

		    	SDKController.ApplicationState currentState = SDKController.getInstance().getCurrentApplicationState();

		    	// In any case, lock the air ui					
				SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN);

				if (!openInInternalBrowser) {
					try {
						VDARSDKController.getInstance().setPlayingContent(true);
						
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
						VDARSDKController.getAndroidActivity().startActivity(browserIntent); 
					}catch (Exception e) {
						PlatformHelper.showAlert("Unable to load the URL: " + url, "Error");
						SDKController.getInstance().applicationStateChanged(currentState);
					}
				}
				else {
					VDARSDKController.getInstance().setPlayingContent(true);
					
					Intent internalBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					
					Class<? extends Activity> launchClass = VDARSDKController.getInstance().getCustomWebviewActivityClass();
					if (launchClass == null)
						launchClass = VDARModalWebView.class;

					internalBrowserIntent.setClass(VDARSDKController.getAndroidActivity(),launchClass);
		            // pass parameters to the internal browser
					Bundle bundle = new Bundle();
					bundle.putBoolean("hideToolbar", hiddenToolbar);
					bundle.putString("internalBrowserPath", internalBrowserPath);
	 
					internalBrowserIntent.putExtras(bundle);

					try {
						VDARSDKController.getAndroidActivity().startActivity(internalBrowserIntent); 
					}catch (Exception e) {
						PlatformHelper.showAlert("Unable to load the internal browser", "Error");
						SDKController.getInstance().applicationStateChanged(currentState);
					}
				}
				
			}
		});
    	
    	

    }
    
    public static void vibrate() {
    	// Vibrates once for 300 ms through the system vibrator service.
    	Vibrator v = (Vibrator) VDARSDKController.getAndroidActivity().getSystemService(Context.VIBRATOR_SERVICE);
    	v.vibrate(300);
    }

    public static void playMovie(final String url, final String modelPath, boolean animated, final double startTime) {
    	VDARSDKController.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDKController.ApplicationState currentState = SDKController.getInstance().getCurrentApplicationState();

				SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN);

				// Detection if the address is an URL or a filename
				URL u = null;
				try {
					u = new URL(url);
				} catch (Exception e) {
				}

				String urlS;
				if (u != null && u.getHost() != null)
					urlS = url;
				else
					urlS = "file://" + modelPath + "/" + url;

				Intent movieIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlS));
				movieIntent.setClass(VDARSDKController.getAndroidActivity(), MoviePlayerActivity.class);
				movieIntent.putExtra("startTime", startTime);

				try {
					VDARSDKController.getInstance().setPlayingContent(true);
					VDARSDKController.getAndroidActivity().startActivity(movieIntent);
				}catch (Exception e) {
					PlatformHelper.showAlert("Unable to load the movie player", "Error");
					SDKController.getInstance().applicationStateChanged(currentState);
				}
			}
		});
    }
    
    /**
     * Each timer gets its own java.util.Timer thread and a fresh ID, which is returned and also
     * passed to the native callback alongside userInfo. A repeating timer fires first after ms and
     * then every ms at a fixed rate; a one-shot timer fires once after ms. Each firing is posted
     * to the rendering thread, so the callback runs there and not on the timer thread.
     */
    public static int scheduleTimer(final long callback, final long userInfo, int ms, boolean repeats) {

		final int tID = timerIDs.getAndIncrement();

		Timer t = new Timer();
		
		// The timer is registered before scheduling, so unscheduleTimer can find it as soon as the
		// ID is returned. A one-shot timer's entry stays in the table after it fires until
		// unscheduleTimer is called with its ID.
		timerList.put(tID, t);
		
		if (repeats) {
			t.scheduleAtFixedRate(new TimerTask() {
								
				@Override
				public void run() {
					VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
						
						@Override
						public void run() {
							VDARSDKEngine.runCallback2(callback, tID ,userInfo);
						}
					});
				}
			}, ms,ms);
		}
		else {
			t.schedule(new TimerTask() {
				
				@Override
				public void run() {
					VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
						
						@Override
						public void run() {
							VDARSDKEngine.runCallback2(callback, tID ,userInfo);
						}
					});
				}
			}, ms);
		}
    	
    	return tID;
    }

    /**
     * Cancelling stops future firings, but a firing already posted to the rendering thread still
     * runs. Unknown IDs are ignored.
     */
    public static void unscheduleTimer(int timerID) {
    	Timer t = timerList.get(timerID);
    	
    	if (t!= null)
    		t.cancel();
    	
    	timerList.remove(timerID);
    }
    
    
/* BEGIN - Cache management operations */
    public static boolean deleteCacheForModel(String contextID) {
    	// Removes the cache directory for one context. An empty or null contextID targets the
    	// shared general_cache directory. Because getCachePathForModel creates the directory when
    	// it is missing, that call itself can create the directory this method then deletes.
    	String path = getCachePathForModel(contextID);
    	
    	return removeEntireDirectory(path);
    }
    
    public static boolean removeEntireDirectory(String directory) {
    	// String overload for native callers: null gives false, and anything else is passed to the
    	// File version.
    	if (directory == null)
    		return false;
    	
    	File f = new File(directory);
    	
    	return removeEntireDirectory(f);
    }
/* END - Cache management operations */
        	
/* BEGIN - Cache path operations */
    private static String generateUniqueFilenameForCache(String originalURL) {
    	return originalURL.replace('/', '_').replace(':', '_').replaceAll("\\.\\.", "_").replace('%', '_').replace(';', '_').replace('?', '_');
    }
    
    private static Bitmap createScaledBitmap(Bitmap bitmap, int width,
            int height, boolean filter) {
        // Draws the bitmap, scaled, into a new ARGB_8888 bitmap of exactly width x height; filter
        // turns on bilinear filtering. The source bitmap is left intact for the caller to recycle.
        Matrix m = new Matrix();
        m.setScale((float) width / bitmap.getWidth(),
                (float) height / bitmap .getHeight());
        Bitmap result = Bitmap .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bitmap, m, paint);
        return result;
    }
    
    private static Bitmap correctBitmapSize(Bitmap b) {
    	// The test passes when the row byte count equals the pixel width. The bitmap is then
    	// redrawn one pixel wider into ARGB_8888, with the height scaled to match: 100 x 50 gives
    	// 101 x 50, since 101/100*50 = 50.5 truncates to 50. The old bitmap is recycled only when
    	// a new one was made.
    	if (b.getRowBytes() == b.getWidth())
    	{
    		// This is a badly formatted bitmap: recreate
    		int targetWidth = b.getWidth() + 1;
    		int targetHeight = ((int)((float)targetWidth/(float)b.getWidth() * b.getHeight()));
  
    		Bitmap bitmap = createScaledBitmap(b, targetWidth, targetHeight, false);
    		if (bitmap!=b)
    			b.recycle();

    		return bitmap;
    	}
    	else
    		return b;
    }
    
    /**
     * Transforms the bitmap to make its size a power of two
     * @param b
     * @param scaleOut The scale used to transform the bitmap. scaleOut[0] will contain the scale on X an scaleOut[1] on Y.
     * @return
     */
    private static Bitmap createPOTBitmap(Bitmap b, float[] scaleOut) {
     	// The longer side is capped at 1024 first, keeping the aspect ratio, so 2048 x 1024 scales
     	// by 0.5 to 1024 x 512. scale1 records that factor.
     	float AR_IMAGE_TEXTURE_MAX_RESOLUTION = 1024.0f;

    	int newWidth = b.getWidth();
		int newHeight = b.getHeight();

		float scale1 = 1.0f;
		
		//Ensure image is never wider than max resolution
		if (Math.max(b.getWidth(), b.getHeight()) > AR_IMAGE_TEXTURE_MAX_RESOLUTION)
		{
			
			float scaleToApply = Math.min(Math.max(b.getWidth(), b.getHeight()) ,AR_IMAGE_TEXTURE_MAX_RESOLUTION) / (float)Math.max(b.getWidth(), b.getHeight());
			
			newWidth = (int)(newWidth * scaleToApply);
			newHeight = (int)(newHeight * scaleToApply);
			scale1 = scaleToApply;
		}

		// Make POT. To be able to generate mipmap
		int newWidthPOT = newWidth;
		int newHeightPOT = newHeight;


		// Each side is rounded up to the next power of two using log2, then both take the larger
		// value to make the texture square. For example, 300 x 200 gives 512 and 256, and so a 512
		// x 512 texture.
		newWidthPOT = (int)(Math.pow(2, Math.ceil(Math.log(newWidthPOT)/Math.log(2))));
		newHeightPOT = (int)(Math.pow(2, Math.ceil(Math.log(newHeightPOT)/Math.log(2))));
		
		// Make it squared
        newWidthPOT = newHeightPOT = (newWidthPOT > newHeightPOT?newWidthPOT:newHeightPOT);
		
		float scaleApplied = 1.0f;

		// A square side above 1024 is clamped to 1024, and the drawn image is shrunk by the same
		// factor, which is also folded into scale1.
		if (newWidthPOT > AR_IMAGE_TEXTURE_MAX_RESOLUTION) {
			scaleApplied = AR_IMAGE_TEXTURE_MAX_RESOLUTION/(float)newWidthPOT;
			newWidthPOT = newHeightPOT = (int)AR_IMAGE_TEXTURE_MAX_RESOLUTION;
			
			// Resize image to match
			newWidth *= scaleApplied;
			newHeight *= scaleApplied;
			scale1 = scale1 * scaleApplied;
		}


		Bitmap bitmap = Bitmap.createBitmap(newWidthPOT, newHeightPOT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The image is drawn without filtering into the top-left newWidth x newHeight area, and
        // the rest of the new bitmap stays transparent. scaleOut holds the used fraction of each
        // axis; for 300 x 200 in 512 x 512 that is about 0.586 and 0.391, which callers multiply
        // into the texture coordinates.
        canvas.drawBitmap(b, null, new Rect(0,0,newWidth, newHeight),paint);
        
        scaleOut[0] = newWidth / (float)newWidthPOT;
        scaleOut[1] = newHeight / (float)newHeightPOT;
        
        return bitmap;
     }
    
    /**
     * A non-empty contextID gets its own "<cacheDir>/cache_model_<contextID>" directory, and
     * anything else gets the shared "<cacheDir>/general_cache". The directory is created when
     * missing. If this throws, the bare cache directory is used, or the system download cache when
     * no activity exists.
     */
    public static String getCachePathForModel(String contextID) {
    	
    	String cachePath;
    	
    	try {
    		if (contextID != null && contextID.length() > 0) 
    			cachePath = VDARSDKController.getAndroidActivity().getCacheDir().getAbsolutePath() + "/cache_model_" + contextID;
    		else
    			cachePath = VDARSDKController.getAndroidActivity().getCacheDir().getAbsolutePath() + "/general_cache";

    		File f = new File(cachePath);
    		if (!f.exists())
    			f.mkdirs();
    		
    		
    	} catch (Exception e) {
    		
    		if (VDARSDKController.getAndroidActivity() != null) {
	    		// Fallback, store in general cache
	            cachePath = VDARSDKController.getAndroidActivity().getCacheDir().getAbsolutePath();
	            
	            try {
	        		File f = new File(cachePath);
	        		if (!f.exists())
	        			f.mkdirs(); 
	            } catch (Exception e1) {
	            }
    		}
    		else {
    			cachePath = Environment.getDownloadCacheDirectory().toString();
    		}
    		
    	}
    	
		return cachePath;
    }

    public static boolean fetchModelResource(final String urlString, final String modelPath, String contextID, boolean isQuery, final long callback, final long userInfo) {
    	boolean ret = false;

    	final URL urlObj;
    	try {
			urlObj = new URL(urlString);
		} catch (MalformedURLException e) {
			VDARSDKEngine.runCallback(callback, false, "Invalid URL", userInfo);
			return ret;
		}
    	
    	String filePath;
    	if (!isQuery) {
    		int i;

    		i = urlString.lastIndexOf('/');
    		if (i==-1) {
    			VDARSDKEngine.runCallback(callback, false, "Invalid URL", userInfo);
    			return ret;
    		}

        	String final_filename = urlString.substring(i+1);		
        	
        	// Replacing ".." stops the saved name from acting as a parent-directory step under
        	// modelPath.
        	final_filename = final_filename.replace("..", "_");
        	final_filename = final_filename.replace("/", "_");
        	
        	filePath = modelPath + "/" + final_filename;   		
    	}
    	else
	    	filePath = getCachePathForURL(urlString, contextID);
    	
    	final File outputFile = new File(filePath);
    	
    	VDARDownload.createDownloader(urlObj, null, outputFile, new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				VDARDownload d = (VDARDownload)observable;
				
		    	if (d.getStatus() == VDARDownload.COMPLETE) {
		    		VDARSDKEngine.runCallback(callback, true, "", userInfo);
		    	}
		    	else if (d.getStatus() != VDARDownload.DOWNLOADING){
		    		// A failed download deletes the partial output before reporting. DOWNLOADING and
		    		// any other status produce no callback.
		    		if ( d.getStatus() == VDARDownload.CANCELLED || d.getStatus() == VDARDownload.ERROR)
		    		{
		    			outputFile.delete();
		    			VDARSDKEngine.runCallback(callback, false, "Error while retrieving resource: " + d.getErrorMessage(), userInfo);
		    		}
		    	}
			}
		});

		ret = true;

		return ret;
    }

    public static String getCachePathForURL(String url, String contextID) {
		String cachePath = getCachePathForModel(contextID);
    	
		cachePath = cachePath + "/";
		cachePath = cachePath + generateUniqueFilenameForCache(url);
		
		return cachePath;
    }
    
/* END - Cache path operations */

/* BEGIN - File utilities */
	public static int[] getImageSize(String imagePath) {
		// Decodes the whole image just to read its size, then recycles it. Returns {width,
		// height}, or null when the file is missing or cannot be decoded.
		Bitmap b = BitmapFactory.decodeFile(imagePath);
		int[] info;
		
		if (b == null)
			info = null;
		else {
			info = new int[] { b.getWidth(), b.getHeight() };
		
			b.recycle();
		}
		
		return info;
	}
	
	/**
	 * The lambda's boolean is an error flag: false with an empty message on success, true with a
	 * message for an invalid URL or a failed download. This is the reverse of fetchModelResource,
	 * where true means success. A failed download deletes the partial file before reporting.
	 */
	public static void fetchRemoteFile(String urlString, String outputPath, final long lambdaCallback) {
        final URL urlObj;
        try {
            urlObj = new URL(urlString);
        } catch (MalformedURLException e) {
        	VDARSDKEngine.runLambda(lambdaCallback, true, "Invalid URL");
            return;
        }

        final File outFileObj = new File(outputPath);
        
        VDARDownload.createDownloader(urlObj, null, outFileObj, new Observer() {
			
			@Override
			public void update(Observable observable, Object data) {
				VDARDownload d = (VDARDownload)observable;
				
		    	if (d.getStatus() == VDARDownload.COMPLETE) {
		    		VDARSDKEngine.runLambda(lambdaCallback, false, "");
		    	}
		    	else if (d.getStatus() != VDARDownload.DOWNLOADING){
		    		if ( d.getStatus() == VDARDownload.CANCELLED || d.getStatus() == VDARDownload.ERROR)
		    		{
		    			outFileObj.delete();
		    			VDARSDKEngine.runLambda(lambdaCallback, true, "Error while downloading file: " + d.getErrorMessage());
		    		}
		    	}
			}
		});
	}
	
	/**
	 * Without modelPath, only absolute URLs survive: one with a host, or a file: URL, is returned
	 * unchanged, while "x.png" fails to parse and gives null. With modelPath "/m", "x.png" becomes
	 * "/m/x.png". A parseable URL with no host and a protocol other than file is joined to
	 * modelPath the same way.
	 */
	public static String resolveURLFromPartialFilenameAndPath(String urlString, String modelPath, String contextID) {
		String finalURL = null;
		
		if (modelPath == null || modelPath.length() == 0) {
			URL urlObj;
			try {
				urlObj = new URL(urlString);
			} catch (MalformedURLException e) {
				return finalURL;
			}
			
			if ((urlObj.getHost() != null && urlObj.getHost().length() != 0) || "file".equals(urlObj.getProtocol()))
				finalURL  = urlString;
			else 
				finalURL = null;
		}
		// modelPath exists
		else {
			URL urlObj;
			try {
				urlObj = new URL(urlString);
			} catch (MalformedURLException e) {
				return modelPath + "/" + urlString; // There is no host specified, so asume it is a file at modelPath
			}
			
			if ((urlObj.getHost() != null && urlObj.getHost().length() > 0) || "file".equals(urlObj.getProtocol()))
				finalURL = urlString;
			else
				finalURL = modelPath + "/" + urlString; // There is no host specified, so asume it is a file at modelPath
		}
		
		return finalURL;
	}
    
/* END - File utilities */

	public static String getAPIKey() {
		return VDARSDKController.getInstance().getAPIKey();
	}
	
    /* BEGIN - Image resource management */
    /**
     * Loads image data into a OpenGL texture.
     * @param callback Native callback run with the texture target, texture ID, texture coordinates, user info and error message once the texture is ready or loading failed.
     */
    public static boolean loadImageDataIntoOpenGLTexture(final String imageURL, final String modelPath, final boolean needMipMap, final String contextID, final long callback, final long userInfo) {
		// Returns true only when a download was started or a local texture was created. Every
		// failure is reported through the native callback with texture ID 0 and an error message.
		boolean outResult = false;
		// Eight floats holding four (u, v) corners: (0,1), (0,0), (1,1) and (1,0). The mipmap path
		// scales u and v by the power-of-two fractions so that sampling covers only the image
		// area.
		final float[] textureCoordinates = new float[8];

		if (VDARSDKController.getInstance().getCurrentAnnotationView() == null) {
			VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
				
	    		@Override
	    		public void run() {
	    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo,"Unable to load remote image: No AR view loaded.");
	    		}

			});
			return outResult;
		}
		
		textureCoordinates[0] = 0.0f;
		textureCoordinates[1] = 1.0f;
		textureCoordinates[2] = 0.0f;
		textureCoordinates[3] = 0.0f;
		textureCoordinates[4] = 1.0f;
		textureCoordinates[5] = 1.0f;
		textureCoordinates[6] = 1.0f;
		textureCoordinates[7] = 0.0f;
    	

		String cachedPath;
		boolean hasCache = false;
		// A cache file is used only when modelPath is non-empty. It lives in the context's cache
		// directory, or in the bare cache directory when contextID is empty, under the flattened
		// image URL. Without modelPath, cachedPath is null and a download is never written to
		// disk.
		if (contextID != null && contextID.length() > 0)
			cachedPath = getCachePathForModel(contextID);
		else
			cachedPath = VDARSDKController.getAndroidActivity().getCacheDir().getAbsolutePath();
		
		cachedPath = cachedPath + "/";
		
		if (modelPath != null && modelPath.length() > 0) {
			// In model
			cachedPath = cachedPath + generateUniqueFilenameForCache(imageURL);
			File f = new File(cachedPath);
			
			if (f.exists()) {
				hasCache = true;
				VDARSDKController.log(android.util.Log.VERBOSE, TAG, "Will load image from cache at " + cachedPath);
			}
		}
		else {
			cachedPath = null;
		}
		
		final String cachedPathFinal = cachedPath;
		
		if (imageURL.matches("\\w+://.+") && !hasCache) {
    		URL url;
			try {
				url = new URL(imageURL);
			
				VDARDownload.createDownloader(url, new Observer() {
					
					@Override
					public void update(Observable observable, Object data) {
						Bitmap b;
						
						VDARDownload d = (VDARDownload)observable;
						
						if (d.getStatus() == VDARDownload.COMPLETE) {
						
							if (d.getContent()!=null && d.getContent().length > 0) {
								try {
									BitmapFactory.Options opts = new BitmapFactory.Options();
									opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
									opts.inDither = true;
									Rect r = new Rect();
									boolean storedOnFilesystem = false;
	
									// In case of loading image in a model, store cached image
									if (modelPath != null && modelPath.length() > 0) {
										try {
											FileOutputStream outStream = new FileOutputStream(new File(cachedPathFinal));
											outStream.write(d.getContent());
											outStream.close();
											storedOnFilesystem = true;
										} catch (IOException e) {
										}
										
										
										if (storedOnFilesystem)
											b = BitmapFactory.decodeFile(cachedPathFinal, opts);
										else
											b = BitmapFactory.decodeByteArray(d.getContent(), 0, d.getContent().length, opts);
									}
									else
										b = BitmapFactory.decodeByteArray(d.getContent(), 0, d.getContent().length, opts);
									
									
								}
								catch (final Exception e) {
									VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

							    		@Override
							    		public void run() {
							    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo,"Unable to load remote image: " + e.getMessage());
							    		}

									});
									return;
								}

								if (b == null) {
									VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
										
							    		@Override
							    		public void run() {
							    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo,"Invalid image: " + imageURL);
							    		}

									});
								}
								else {
									// Generate POT
									Bitmap b2;
	    							
									float[] scale = new float[2];
									
	    							// Mipmapped textures get a square power-of-two copy and scaled
	    							// coordinates; other textures only get the row-size
	    							// correction. The original is recycled here only on the mipmap
	    							// path, since correctBitmapSize recycles it itself when it
	    							// makes a new bitmap.
	    							if (needMipMap) {
										b2 = createPOTBitmap(b, scale);
	    							}
	    							else
	    								b2 = correctBitmapSize(b);

									if (needMipMap) {
		    							b.recycle();
		    							for (int i=0; i< 8; i+=2) {
		    								textureCoordinates[i] *= scale[0];
		    								textureCoordinates[i+1] *= scale[1];
		    							}

	    							}
	    							
	    							// The view is checked again because it may have gone away
	    							// while the download ran.
	    							if (VDARSDKController.getInstance().getCurrentAnnotationView() == null) {
		    							VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
											
								    		@Override
								    		public void run() {
								    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo,"Unable to load remote image: No AR view loaded.");
								    		}

										});
	    							}
	    							else {
	    								final Bitmap bitmap = b2;
		    							// GL calls must run on the thread that owns the GL
		    							// context, so the upload is posted to the rendering thread
		    							// together with the callback.
		    							VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
		    								
		    								@Override
		    								public void run() {
		    									if (needMipMap == false) {
		    										int[] textures = new int[1];
		    										
		    										GLES20.glGenTextures(1,textures, 0);
		    									    int textureID = textures[0];
		    									    
		    									    // An unpack alignment of 1 lets rows of any byte
		    									    // width upload correctly; GL otherwise assumes
		    									    // 4-byte row alignment.
		    									    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		    									    
		    										GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		    										
		    										// Linear filtering with edge clamping uses no
		    										// mipmaps, so a bitmap whose sides are not powers of
		    										// two is usable on this path.
		    										GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
		    									    GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
		    		
		    									    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
		    									    GLES20.glTexParameteri ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
		    		
		    		    							GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		    		    							
		    		    							bitmap.recycle();
		    		    							
		    		    							VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(GLES20.GL_TEXTURE_2D, textureID, textureCoordinates, callback, userInfo, "");
		    									}
		    									else {
		    										int[] textures = new int[1];
		    										
		    									    GLES20.glGenTextures(1,textures, 0);
		    	
		    									    int textureID = textures[0];
		    									    
		    									    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		    									    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		    									    
		    									    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		    									    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		    		
		    									    // The base level is uploaded before the mipmapped
		    									    // minification filter is set, and glGenerateMipmap
		    									    // builds the other levels from it. This path
		    									    // receives the square power-of-two bitmap from
		    									    // createPOTBitmap.
		    									    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		    									    
		    									    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		    									    GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		    		
		    									    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		    									    
		    									    bitmap.recycle();
		    									    
		    									    VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(GLES20.GL_TEXTURE_2D, textureID, textureCoordinates, callback, userInfo,"");
		    									}
		    								}
		    							});
	    							}
								}
							}
							else {
								VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
									
						    		@Override
						    		public void run() {
						    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo,"Unable to load remote image: Empty");
						    		}

								});
							}
						}
						else if (d.getStatus() == VDARDownload.CANCELLED || d.getStatus() == VDARDownload.ERROR) {
							VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
								
					    		@Override
					    		public void run() {
					    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo, "Unable to load remote image: " + (d.getErrorMessage()!=null?d.getErrorMessage():"N/A"));
					    		}

							});
						}
						
					}
				});
				outResult = true;
			} catch (final MalformedURLException e) {
				VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

		    		@Override
		    		public void run() {
		    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo, "Invalid image URL: " + e.getMessage());
		    		}

				});
			}
		
		}
		else {
			Bitmap b;
			
			// Local and cached images are decoded with inScaled off, so density scaling does not
			// change the pixel size. The GL calls further down run on the calling thread, which
			// must hold a current GL context.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScaled = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

			try {
				if (hasCache) {
					b = BitmapFactory.decodeFile(cachedPath, opts);
				}
				else
					b = BitmapFactory.decodeFile(modelPath + "/" + imageURL, opts);
			}
			catch (final Exception e) {
				VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

					@Override
					public void run() {
						VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo, "Unable to load remote image: " + e.getMessage());
					}

				});
				return outResult;
			}

			if (b==null) {
				String path;
				
				if (hasCache == false)
					path = modelPath + "/" + imageURL;
				else
					path = cachedPath;
				
				// A cached file that fails to decode is deleted, so the next call for the same URL
				// downloads it again.
				if (hasCache)
					(new File(cachedPath)).delete();
				
				final String pathFinal = path;
				VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
					
		    		@Override
		    		public void run() {
		    			VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo, "Invalid image (Not Found): " + pathFinal);
		    		}

				});
			}
			else {
				
				if (VDARSDKController.getInstance().getCurrentAnnotationView() == null) {
					// Unlike the other failure reports, this one runs the callback directly on the
					// calling thread.
					VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(0, 0, textureCoordinates, callback, userInfo,"Unable to load remote image: No AR view loaded.");
				}
				else {
					if (needMipMap == false) {
						b = correctBitmapSize(b);

						int[] textures = new int[1];

						GLES20.glGenTextures(1,textures, 0);
					    int textureID = textures[0];
					    
						GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
	
						GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
					    GLES20.glTexParameterf ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
	
					    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
					    GLES20.glTexParameteri ( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
	
						GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
	
						b.recycle();
						
						VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(GLES20.GL_TEXTURE_2D, textureID, textureCoordinates, callback, userInfo,"");
					}
					else {
						int[] textures = new int[1];

					    GLES20.glGenTextures(1,textures, 0);
					    int textureID = textures[0];
					    
					    float[] scale = new float[2];
						Bitmap b2 = createPOTBitmap(b, scale);
					    b.recycle();
					    
					    for (int i=0; i< 8; i+=2) {
							textureCoordinates[i] *= scale[0];
							textureCoordinates[i+1] *= scale[1];
						}
					    
					    b=b2;
					    
					    GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
					    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
					    
					    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
					    GLES20.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

					    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
					    
					    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
					    GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

					    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
					    b.recycle();
					    
					    VDARSDKEngine.loadImageDataIntoOpenGLTexture_callback(GLES20.GL_TEXTURE_2D, textureID, textureCoordinates,callback,userInfo, "");
					    
					}
				    
					outResult = true;
				}	
			}
		}
			
		return outResult;
    }
    
    
	/**
	 * Starts the remote image request from the UI thread and returns true at once; the payload is
	 * written to outputPath and reported later. A null result reports the request's error text. A
	 * file that cannot be opened or written reports the exception message.
	 */
	public static boolean fetchTrackingImage(final String modelIdentifier, final String outputPath, final long callback, final long userInfo) {
		VDARSDKController.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {		
				VDARRemoteController.getInstance().fetchRemoteModelImageAsynchronously(modelIdentifier, VDARRemoteController.VDARModelImageType.VDAR_IMAGE_TRACKING, new Observer() {
				
					@Override
					public void update(Observable observable, Object data) {
						
						VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo)data;
						
						if (info.isCompleted()) {
							if (info.getResult() != null) {
								byte[] d = (byte[])info.getResult();
								
								FileOutputStream fos = null;
								
								if (d.length > 512) { // Payloads of 512 bytes or less are rejected as invalid
			
									try {
										fos = new FileOutputStream(outputPath);
										fos.write(d);
									} catch (FileNotFoundException e) {
										VDARSDKController.log(android.util.Log.ERROR, TAG, Log.getStackTraceString(e));
										VDARSDKEngine.runCallback(callback, false, e.getMessage(), userInfo);
										return;
									} catch (IOException e) {
										VDARSDKController.log(android.util.Log.ERROR, TAG, Log.getStackTraceString(e));
										VDARSDKEngine.runCallback(callback, false, e.getMessage(), userInfo);
										return;
									}
									finally {
										try {
											fos.close();
										} catch (Exception e) {
										}
									}
									
									VDARSDKEngine.runCallback(callback, true, "", userInfo);
								}
								else 
									VDARSDKEngine.runCallback(callback, false, "Invalid data received", userInfo);
							}
							else {
								VDARSDKEngine.runCallback(callback, false, info.getError(), userInfo);
							}
								
						}

					}
				});			
			}
		});
		
				
        return true;
	}
    /* END - Image resource management */

    /**
     * Starts the camera for rendering or for recognition.
     */
    public static void startCamera(boolean forRendering) {
    	// Maps the boolean onto the controller's two stream types: true selects RENDERING and
    	// false selects RECOGNITION.
    	VDARSDKController.getInstance().startCamera(forRendering?VDARSDKController.ImageStreamType.RENDERING:VDARSDKController.ImageStreamType.RECOGNITION);
    }
    
    /**
     * Callback shape used by setRenderingThread when the work returns a value.
     */
    public static interface RunnableType<T> {
    	public T run();
    }
    
	/**
	 * Shared by both setRenderingThread overloads, so only one thread at a time can register
	 * itself and run its work.
	 */
	static Object lockRenderingThreadChange = new Object();
    
    /**
     * Sets the rendering thread and runs the given runnable. Make sure nothing is rendering when you call this method. This is thread safe.
     * @param r
     */
    public static <T> T setRenderingThread(RunnableType<T> r) {
    	// Registration and the runnable happen under one lock, so no other thread can re-register
    	// between them while r runs.
    	synchronized (lockRenderingThreadChange) {
	    	VDARSDKEngineJNI.setRenderingThread();
    		return r.run();
    	}
    }
    
    /**
     * Sets the rendering thread and runs the given runnable. Make sure nothing is rendering when you call this method. This is thread safe.
     * @param r
     */
    public static void setRenderingThread(Runnable r) {
    	synchronized (lockRenderingThreadChange) {
	    	VDARSDKEngineJNI.setRenderingThread();
    		r.run();
    	}
    }
	
	public static void stopCamera(boolean forRendering) {
		// Mirror of startCamera, stopping the stream type selected by the same boolean mapping.
		VDARSDKController.getInstance().stopCamera(forRendering?VDARSDKController.ImageStreamType.RENDERING:VDARSDKController.ImageStreamType.RECOGNITION);
	}

	/**
	 * Reads the extension list of the current GL context, so it must run on a thread that has one.
	 * A null list or the override flag gives false. The space-separated list is matched by whole
	 * extension name, not by substring.
	 */
	public static boolean hasOpenGLES3TextureExtension() {
		if (!useGLES2WithGLES3Extension) {
			String ext = GLES20.glGetString(GLES20.GL_EXTENSIONS);
			
			if (ext != null) {
				String[] extList = ext.split(" ");
				
				return Arrays.asList(extList).contains("GL_OES_EGL_image_external_essl3");
			}
		}
		
		return false;
	}

	public static void performOnlineRecognition(OnlineQuery query) {
		// Hands the query to the remote controller unchanged.
		VDARRemoteController.getInstance().performOnlineQuery(query);
	}
	
}
