/*
 * Runs as one process-wide controller that starts the native AR engine on a background thread,
 * feeds camera frames to it, and passes its rendering, context, notification and sensor callbacks
 * on to registered Java receivers. startSDK creates the single instance. Its constructor starts a
 * looper thread that drives the engine while no annotation view is shown, registers for activity
 * lifecycle events, and launches init. init sets engineLoaded and then posts every task queued
 * through addNewAfterLoadingTask. Until then, most engine calls are skipped. Frames enter through
 * processNewImageFrame, go to a single-thread executor for recognition, and are handed to the
 * frame renderer for display. The class also handles permission requests, a beacon binding shared
 * by several consumers, and push registration done through reflection.
 */
package com.ixtanix.android.vdarsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtanix.android.vdarsdk.beacon.BeaconNotification;
import com.ixtanix.android.vdarsdk.beacon.BeaconNotificationPopup;
import com.ixtanix.android.vdarsdk.camera.VDARImageSender;
import com.ixtanix.android.vdarsdk.geopoint.GpsPoint;
import com.ixtanix.android.vdarsdk.jni.AndroidCpuFamily;
import com.ixtanix.android.vdarsdk.jni.CPUFeatures;
import com.ixtanix.android.vdarsdk.jni.ContextController;
import com.ixtanix.android.vdarsdk.jni.ContextNotificationVector;
import com.ixtanix.android.vdarsdk.jni.Event;
import com.ixtanix.android.vdarsdk.jni.EventType;
import com.ixtanix.android.vdarsdk.jni.JournalCallbackJava;
import com.ixtanix.android.vdarsdk.jni.RenderingCallbackJava;
import com.ixtanix.android.vdarsdk.jni.RenderingEngine;
import com.ixtanix.android.vdarsdk.jni.RenderingState;
import com.ixtanix.android.vdarsdk.jni.SDKController;
import com.ixtanix.android.vdarsdk.jni.SensorCallbackJava;
import com.ixtanix.android.vdarsdk.jni.SensorController;
import com.ixtanix.android.vdarsdk.jni.StringVector;
import com.ixtanix.android.vdarsdk.jni.SystemEvent;
import com.ixtanix.android.vdarsdk.jni.VDARCamera;
import com.ixtanix.android.vdarsdk.jni.VDARCodeImpl;
import com.ixtanix.android.vdarsdk.jni.VDARCodeImplVector;
import com.ixtanix.android.vdarsdk.jni.VDARDeviceOrientation;
import com.ixtanix.android.vdarsdk.jni.VDARImage;
import com.ixtanix.android.vdarsdk.jni.VDARMatrix3x3;
import com.ixtanix.android.vdarsdk.jni.VDARPoseFilter;
import com.ixtanix.android.vdarsdk.jni.VDARSDKEngine;
import com.ixtanix.android.vdarsdk.jni.VisionSensorController;
import com.ixtanix.android.vdarsdk.json.JSONValue;
import com.ixtanix.vidibeacon.BeaconConsumer;
import com.ixtanix.vidibeacon.BeaconManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main Ixtanix AR SDK class.
 *
 * This object controls the augmented reality rendering engine, retrieves objects from a local database, and downloads and displays annotations from Ixtanix Cloud.
 *
 * <p>
 * Before calling any non-static methods of the Ixtanix AR SDK, the SDK must be started using the {@link #startSDK(Activity, String, String) startSDK} method.
 * </p>
 *
 * <br/><br/><b><u>Resource Management</u></b><br/><br/>
 * To release the memory used by the SDK for content rendering, call the {@link #releaseMemory()} method.
 */
public final class VDARSDKController implements VDARImageReceiver, Application.ActivityLifecycleCallbacks, BeaconConsumer {

    public static final String SDK_START_INTENT = "com.ixtanix.vdarsdk.android.START_SDK";

    /**
     * Each constant's ordinal indexes imageStreamEnabled. RECOGNITION feeds frames to the vision
     * engine. RENDERING hands frames to the frame receiver, and it is the only flag that starts or
     * keeps the camera sender running.
     */
    enum ImageStreamType {
        RECOGNITION,
        RENDERING
    }

    /**
     * Sizes imageStreamEnabled, which is indexed by ImageStreamType ordinal, so it has to match
     * the number of enum constants.
     */
    public static final int ImageStreamTypeSize = 2;
    /**
     * Keys inside the private preferences file from getGCMPreferences; the registration ID and the
     * app version code are always written and removed together by storeRegistrationId.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String TAG = "VDARSDKController";
    /**
     * Serves two purposes: it is the Message.what code that CustomHandler recognizes, and it is
     * the normal delay in milliseconds between two fake rendering ticks.
     */
    private static final int FAKE_RENDERING_PERIOD = 100;

    /**
     * Volatile so the double-checked locking in startSDK publishes a fully built controller to
     * threads that read it without the class lock.
     */
    private static volatile VDARSDKController instance = null;
    /**
     * Replaced by every resumed activity and by setActivity, so it can hold an Activity or the
     * non-activity context used at startup. Many methods test instanceof Activity before calling
     * activity-only APIs such as permission requests and dialogs.
     */
    private static volatile Context androidContext = null;
    /**
     * Bound to the main looper of the startup context. runOnUiThread falls back to it when the
     * current context is not an activity, and RenderingCallback schedules delayed work on it.
     */
    private static volatile Handler uiHandler = null;
    /**
     * Reflective log target resolved once by log and reused for every later message.
     */
    private static volatile Method mLogMethod = null;
    /**
     * Looper thread that runs engine ticks and rendering-thread tasks while no annotation view is
     * rendering; created once in the constructor.
     */
    private static volatile RenderingThread fakeRenderingThread = null;
    /**
     * The request ID used when asking for the camera permission.
     * */
    public static int CAMERA_REQUEST_ID = 212644;
    /**
     * The request ID used when asking for the location permissions.
     * */
    public static int LOCALIZATION_REQUEST_ID = 212645;
    public static int EXTERNAL_STORAGE_REQUEST_ID = 212646;
    /**
     * Set by the static initializer when either native library fails to load; isDeviceSupported
     * then returns false without calling into native code.
     */
    private static boolean nativeLibLoadingError = false;

    static {
        // The CPU feature library is loaded first because isDeviceSupported calls into it. The
        // engine library is loaded only when that check passes. An UnsatisfiedLinkError from
        // either load is logged and recorded in nativeLibLoadingError, so class initialization
        // still completes.
        try {
            log(Log.VERBOSE, TAG, "Loading CPUFeature Shared library...");
            System.loadLibrary("CPUFeatureJava"); // Load native library

            if (isDeviceSupported()) {
                log(Log.VERBOSE, TAG, "Loading VDARSDK Shared library...");
                System.loadLibrary("VDARSDKEngine");
                log(Log.VERBOSE, TAG, "VDARSDK Shared library loaded");
            } else {
                log(Log.ERROR, TAG, "VDARSDK Not loaded: Unsupported CPU architecture. Only ARMv7 with Neon and x86 CPUs are supported.");
            }
        } catch (UnsatisfiedLinkError e) {
            log(Log.ERROR, TAG, "VDARSDK Not loaded: JNI library not found: ");
            log(Log.ERROR, TAG, Log.getStackTraceString(e));
            nativeLibLoadingError = true;
        }
    }

    /**
     * Written by JournalCallbackNotificationPosted on the native callback thread and read by the
     * popup that didPostNotification shows on the UI thread.
     */
    private BeaconNotification lastBeaconNotification;
    private boolean mBookmarkEnabled = false;
    private String apiKey;
    private String localDBDir;
    private Timer saveDBTimer;
    private VDARImage internalFrame = null;
    private boolean notificationSupport = false;
    private boolean playingContent = false;
    private NotificationFactory notifFactory = null;

    /**
     * Native handle of a lambda waiting for the default AR activity to resume; zero means none is
     * pending. openARView sets it, and onActivityResumed or a failed activity launch clears it.
     */
    private long lambdaToRunAfterARActivity = 0;
    private Object gcm = null;
    private String notifRegistrationID = null;
    private String notifSenderID = null;
    private String cloudRecognitionLanguage = null;
    private String mLastContextId = null;
    /**
     * Permission callbacks keyed by request ID. A second request with the same ID replaces the
     * earlier callback before it has run.
     */
    private HashMap<Integer, Runnable> callbackPermissions = new HashMap<>();
    /**
     * Set while a background register or unregister task runs, so a second call in that time
     * returns without starting another task.
     */
    private AtomicBoolean registeringNotif = new AtomicBoolean(false);
    private boolean enableDefaultNotificationController = true;

    private boolean enableSingleBeaconNotification = true;
    /**
     * Set when a notification is posted and cleared only once didPostNotification has displayed it
     * in the foreground, so a notification posted in background stays pending.
     */
    private boolean needNotifDisplay = false;
    /**
     * Non-null only while the notification list dialog is on screen; its cancel and dismiss
     * listeners reset it to null.
     */
    private NotificationListView dialogNotifsView = null;

    /**
     * True between a RENDERING_FULL and the next RENDERING_EMPTY state; didPostNotification holds
     * notifications back while it is true.
     */
    private boolean contentShown = false;

    /**
     * Also used as the monitor that startFakeRenderingThread and CustomHandler share, so the flag
     * check and the reposting of the tick happen as one step.
     */
    private AtomicBoolean fakeRenderingThreadEnabled = new AtomicBoolean(false);

    private ARViewOpenEventListener arViewOpenListener = null;
    private LocalNotificationListener notificationListener = null;

    private boolean preventNotifications = false;

    /**
     * One flag per ImageStreamType ordinal. Written by startCamera and stopCamera, and read on
     * every frame by processNewImageFrame.
     */
    private boolean imageStreamEnabled[] = new boolean[ImageStreamTypeSize];

    /**
     * Listener objects handed to the native engine in init; they stay referenced here for the life
     * of the controller.
     */
    private RenderingCallback renderCallback = new RenderingCallback();
    private JournalCallbackEnter contextEnterCallback = new JournalCallbackEnter();
    private JournalCallbackExit contextExitCallback = new JournalCallbackExit();
    private JournalCallbackNotificationPosted notificationPosted = new JournalCallbackNotificationPosted();
    /**
     * Created lazily by setupSensorCallbacks once the engine is loaded and the first sensor
     * receiver registers.
     */
    private SensorCallbackTrigger sensorTriggerCallback = null;
    private SensorCallbackUpdate sensorUpdateCallback = null;

    /**
     * Null until init finishes. Public methods test isLoaded before using it, and settings made
     * earlier are applied by init.
     */
    private VisionSensorController visionEngine = null;
    /**
     * Guarded by the controller's own monitor; addNewAfterLoadingTask and init both read and write
     * it under that lock.
     */
    private boolean engineLoaded = false;

    private VDARAnnotationView annotationView = null;

    /**
     * Whether code recognition is enabled.
     */
    private boolean enableCodesRecognition = false;
    /**
     * Reused for every frame that yields codes. treatFrame clears and refills it on the
     * recognition thread, and receivers get this same list.
     */
    private ArrayList<VDARCode> codes = new ArrayList<>();

    /**
     * The types of codes that should be recognized.
     */
    private EnumSet<VDARCodeType> recognizableCode = EnumSet.of(VDARCodeType.VDAR_CODE_TYPE_QRCODE);

    /**
     * Single threaded executor running the frame recognition tasks. New tasks are buffered in its queue.
     */
    private final ThreadPoolExecutor recognitionTask = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Tasks queued before loading; init posts each one to the UI thread while holding the
     * controller lock.
     */
    private ArrayList<Runnable> afterCompletionTask = new ArrayList<>();
    // Copied on write, so the callbacks that walk it never meet a receiver being added or removed
    private List<VDARSDKControllerEventReceiver> eventReceivers = new CopyOnWriteArrayList<>();
    /**
     * Sensor receivers are added and removed under the controller lock; the sensor callbacks
     * iterate this list directly.
     */
    private ArrayList<VDARSDKSensorEventReceiver> sensorReceivers = new ArrayList<>();
    private ArrayList<VDARContentEventReceiver> contentEventReceivers = new ArrayList<>();
    private VDARAjaxAppDataProvider ajaxAppDataProvider = null;
    /**
     * Guarded by frameReceiverLock, which processNewImageFrame also holds while it hands a frame
     * over.
     */
    private VDAROpenGLFrameRenderer frameReceiver = null;
    private final Object frameReceiverLock = new Object();

    private VDARLocalizationManager localizationManager = null;

    private VDARImageSender imageSender = null;
    /**
     * Defaults to VDARModalWebView; setCustomWebviewActivityClass(null) restores that default.
     */
    private Class<? extends Activity> webviewActivity = VDARModalWebView.class;
    /**
     * Beacon consumers sharing this controller's single BeaconManager binding. They are added and
     * removed only inside UI-thread runnables.
     */
    private ArrayList<BeaconConnectionInstance> consumers = new ArrayList<>();

    /**
     * Builds the singleton. It records the context globally, starts the fake rendering looper and
     * waits until its handler exists, registers for activity lifecycle callbacks, and finally
     * starts asynchronous engine init. A context from which no Application can be derived raises
     * RuntimeException before init runs.
     */
    private VDARSDKController(Context androidContext, String localDBDir, String apiKey) {
        this.apiKey = apiKey;
        this.localDBDir = localDBDir;

        engineLoaded = false;
        VDARSDKController.androidContext = androidContext;
        uiHandler = new Handler(androidContext.getMainLooper());

        // SWIG call that passes ownership of the callback's native peer to the native side, so
        // collecting this Java object does not delete the peer while the rendering engine still
        // holds it.
        renderCallback.swigReleaseOwnership();
        Arrays.fill(imageStreamEnabled, false);

        localizationManager = new VDARLocalizationManager();

        fakeRenderingThread = new RenderingThread();

        // start runs inside the lock, so RenderingThread.run cannot reach its notifyAll until this
        // wait has released the monitor. When wait returns, getHandler() is non-null and tasks can
        // be posted to it.
        synchronized (fakeRenderingThread) {
            fakeRenderingThread.start();
            try {
                fakeRenderingThread.wait();
            } catch (InterruptedException e) {
                //Ignored
            }
        }

        // Tries three routes: the context itself as an Application, an activity's application,
        // then the application context.
        Application app = null;
        if (androidContext instanceof Application) {
            app = (Application) androidContext;
        } else if (androidContext instanceof Activity) {
            app = ((Activity) androidContext).getApplication();
        } else if(androidContext.getApplicationContext() instanceof Application) {
            app = (Application) androidContext.getApplicationContext();
        }

        if(app == null) {
            throw new RuntimeException("The SDK has to be started with a valid Application context.");
        }

        // Lifecycle callbacks exist only from API 14; below that the app has to report foreground
        // changes through setAppForeground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.registerActivityLifecycleCallbacks(this);
        }

        // Runs last, so the fake rendering handler and lifecycle registration exist before the
        // init thread can post tasks or state changes.
        init(apiKey);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "activityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i(TAG, "activityStarted");
    }

    /**
     * Makes the resumed activity the current context, queues the switch to foreground state, runs
     * any lambda left by openARView, and restarts the periodic database save.
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        Log.i(TAG, "activityResumed");
        androidContext = activity;

        // Before loading, this is queued and posted later. Once an annotation view is registered,
        // the state set by registerAnnotationView is left untouched.
        addNewAfterLoadingTask(new Runnable() {
            @Override
            public void run() {
                if(getCurrentAnnotationView() == null) {
                    SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN);
                    startFakeRenderingThread();
                }
            }
        });

        // Only the default AR activity consumes the pending lambda. It runs 500 ms after resume on
        // the rendering thread, and the field is cleared at once so a later resume does not run it
        // again.
        if (activity instanceof VDARDefaultARActivity
                && lambdaToRunAfterARActivity != 0) {
            final long lambda = lambdaToRunAfterARActivity;
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance().runInRenderingThread(new Runnable() {
                        @Override
                        public void run() {
                            VDARSDKEngine.runLambda(lambda);
                        }
                    });
                }
            }, 500);
            lambdaToRunAfterARActivity = 0;
        }

        // Any timer left from an earlier resume is cancelled so only one saver runs. The first
        // save happens 15000 ms after resume and then every 15000 ms, each on the timer's own
        // thread.
        if (saveDBTimer != null) {
            saveDBTimer.cancel();
        }
        saveDBTimer = new Timer("PeriodicDBSaver");
        saveDBTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                save();
            }
        }, 15000, 15000);
    }

    /**
     * Mirrors onActivityResumed. It queues the switch to background, cancels the saver, and saves
     * once right away on the calling thread; save returns false and does nothing before loading.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Log.i(TAG, "onActivityPaused");

        addNewAfterLoadingTask(new Runnable() {
            @Override
            public void run() {
                SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_BACKGROUND);
                stopFakeRenderingThread();
            }
        });
        if (saveDBTimer != null) {
            saveDBTimer.purge();
            saveDBTimer.cancel();
            saveDBTimer = null;
        }
        save();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i(TAG, "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i(TAG, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i(TAG, "onActivityDestroyed");
    }

    /**
     * Called once the shared BeaconManager binding is up. Each consumer not yet marked connected
     * is marked and told, so consumers already told by bindBeaconService are not told twice.
     */
    @Override
    public void onBeaconServiceConnect() {
        for (BeaconConnectionInstance consumerInstance : consumers) {
            if(!consumerInstance.connected) {
                consumerInstance.connected = true;
                consumerInstance.consumer.onBeaconServiceConnect();
            }
        }
    }

    /**
     * Returns the current context, which may be an activity rather than the application context.
     */
    @Override
    public Context getApplicationContext() {
        return getAndroidActivity();
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        // Binding and unbinding both go through the application context of whatever context is
        // current, so they refer to the same application context whichever activity is current.
        getAndroidActivity().getApplicationContext().unbindService(connection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int mode) {
        return getAndroidActivity().getApplicationContext().bindService(intent, connection, mode);
    }

    /**
     * Copies a native sensor into its Java wrapper. Proximity sensors become IBeaconSensor with
     * RSSI and distance, VIDIBEACON sensors keep RSSI only, and vision sensors keep just their ID.
     * The fired state is copied into the triggered flag for every type.
     */
    private Sensor createSensorWrapper(com.ixtanix.android.vdarsdk.jni.Sensor sensor) {
        Sensor ret = null;
        switch (sensor.getType()) {
            case PROXIMITY: {
                IBeaconSensor iBeaconSensor = new IBeaconSensor(sensor.getID());
                com.ixtanix.android.vdarsdk.jni.IBeaconSensor copyIBeacon = sensor.copyAsIBeacon();

                iBeaconSensor.setRssi(copyIBeacon.getRSSI());
                iBeaconSensor.setDistance(copyIBeacon.getDistance());

                ret = iBeaconSensor;
            }
            break;

            case VIDIBEACON: {
                VidiBeaconSensor vidiBeaconSensor = new VidiBeaconSensor(sensor.getID());
                com.ixtanix.android.vdarsdk.jni.VidiBeaconSensor copyVidiBeacon = sensor.copyAsVidiBeacon();

                vidiBeaconSensor.setRssi(copyVidiBeacon.getRSSI());

                ret = vidiBeaconSensor;
            }
            break;

            case VISION:
                ret = new VisionSensor(sensor.getID());
                break;
        }
        ret.setTriggered(sensor.isFired());
        return ret;
    }


    /**
     * Delivered on the UI thread; every receiver gets the same priors list instance.
     */
    void onRequireSynchronization(final ArrayList<VDARPrior> priors) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (VDARSDKControllerEventReceiver r : eventReceivers) {
                    r.onRequireSynchronization(priors);
                }
            }
        });
    }

    /**
     * Called for ajax requests made from content; returns null when no provider is set, otherwise
     * whatever the provider produces for that URL and data.
     */
    String onAjaxAppRequestGenerated(String url, String data) {
        return ajaxAppDataProvider != null ? ajaxAppDataProvider.produceDataForAppAjaxRequest(url, data) : null;
    }

    /**
     * x86, x86-64 and ARM64 pass on CPU family alone, while 32-bit ARM also needs both feature
     * bits. When a library failed to load, the short-circuit returns false before any CPU query
     * runs.
     */
    public static boolean isDeviceSupported() {
        // ARM CPUs need the ARMv7 (bit 0) and NEON (bit 2) features
        return !nativeLibLoadingError && (CPUFeatures.android_getCpuFamily().equals(AndroidCpuFamily.ANDROID_CPU_FAMILY_X86)
                || CPUFeatures.android_getCpuFamily().equals(AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM64)
                || CPUFeatures.android_getCpuFamily().equals(AndroidCpuFamily.ANDROID_CPU_FAMILY_X86_64)
                || (CPUFeatures.android_getCpuFamily().equals(AndroidCpuFamily.ANDROID_CPU_FAMILY_ARM) && ((CPUFeatures.android_getCpuFeatures() & 1L) != 0)
                && ((CPUFeatures.android_getCpuFeatures() & 4L) != 0)));
    }

    VDARAnnotationView getCurrentAnnotationView() {
        return annotationView;
    }

    /**
     * Delivery happens on the UI thread while holding the controller lock, so register and
     * unregister calls wait until every receiver has been told.
     */
    void generateFatalError(final String errorDescr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (VDARSDKController.this) {
                    for (VDARSDKControllerEventReceiver i : eventReceivers) {
                        i.onFatalError(errorDescr);
                    }
                }
            }
        });
    }

    /**
     * Returns the types of codes that are currently recognizable.
     * <p>
     * This is the global setting deciding the types of codes to recognize.
     * </p>
     *
     * @return the types of codes that are currently recognizable.
     */
    public synchronized EnumSet<VDARCodeType> getRecognizableCode() {
        // Returns the stored set itself. The engine picks up its contents only through
        // setRecognizableCode or, if the engine is not yet loaded, through init.
        return recognizableCode;
    }

    /**
     * Set a {@link com.ixtanix.android.vdarsdk.VDARModalWebView} derived activity class to the web view automatically inflated.
     *
     * @param c The {@link com.ixtanix.android.vdarsdk.VDARModalWebView} derived activity class, or null for the default one.
     */
    public void setCustomWebviewActivityClass(Class<? extends Activity> c) {
        webviewActivity = c == null ? VDARModalWebView.class : c;
    }

    /**
     * Get the web view activity class is to be used for an Internal View link or an Internal Webpage link.
     *
     * @return A sub class of the {@link com.ixtanix.android.vdarsdk.VDARModalWebView} activity.
     */
    public Class<? extends Activity> getCustomWebviewActivityClass() {
        return webviewActivity;
    }

    /**
     * Generate device report.
     *
     * @param camera The camera that will be generate the report.
     * @param errorDetails The arguments passed to the function to be printed in the report.
     * @return A String describing the current settings in detail.
     */
    @SuppressWarnings("deprecation")
    public String generateDeviceReport(VDARImageSender camera, String errorDetails) {
        // Without an explicit camera, the registered image sender is used. With neither, the
        // camera section is an empty string, while a camera whose report is null shows N/A.
        // Example: no camera and no error details give a report starting with "Screen size:
        // 1080x1920" followed by an empty camera part.
        if (camera == null && imageSender != null) {
            camera = imageSender;
        }

        String cameraReport;
        if (camera != null) {
            cameraReport = camera.generateCameraReport();
        } else {
            cameraReport = "";
        }

        String rep = "";
        Point screenSize = new Point(0,0);
        // The screen size is read from the default display through the deprecated width and height
        // getters, which is why deprecation warnings are suppressed on this method.
        WindowManager windowManager = (WindowManager) androidContext.getSystemService(Context.WINDOW_SERVICE);

        screenSize.x = windowManager.getDefaultDisplay().getWidth();
        screenSize.y = windowManager.getDefaultDisplay().getHeight();

        if (errorDetails != null) {
            rep = rep + "Error detail: " + errorDetails + "\n";
        }

        if (cameraReport == null) {
            cameraReport = "<N/A>";
        }

        rep = rep + "Screen size: " + screenSize.x + "x" + screenSize.y + "\n" + cameraReport;
        rep = rep + "\nApplication ID: " + PlatformHelper.getAppID() + "\nApplication version: " + PlatformHelper.getAppVersion() + "\n";
        rep = rep + "Device UDID: " + PlatformHelper.getDeviceUUID();
        rep = rep + "\nSDK Version: " + getSDKVersion() + "\n";
        rep = rep + "OS Version: android/" + Build.VERSION.CODENAME + "/" + Build.VERSION.RELEASE + "\n";
        rep = rep + "Device name: " + Build.MODEL + "/" + Build.MANUFACTURER + "/" + Build.PRODUCT + "\n";

        return rep;
    }

    /**
     * Set the code types recognized by the recognition engine.
     *
     * @param recognizableCode Types of codes to be recognized
     */
    public void setRecognizableCode(EnumSet<VDARCodeType> recognizableCode) {
        // The set is stored under the lock that init also holds while reading it. Once loaded, the
        // engine receives the bitwise OR of each type's swigValue; for example, two types with
        // values 1 and 2 would give 3.
        synchronized (this) {
            this.recognizableCode = recognizableCode;
        }

        if (isLoaded()) {
            int ret = 0;
            for (VDARCodeType t : recognizableCode) {
                ret |= t.swigValue();
            }

            visionEngine.setRecognizableCode(ret);
        }
    }

    /**
     * The version of the Ixtanix SDK.
     *
     * @return The current version of the Ixtanix AR SDK.
     */
    public static String getSDKVersion() {
        return SDKController.getSDK_VERSION();
    }

    /**
     * Get the API key that was specified at instantiation.
     *
     * @return the API key that was specified at instantiation.
     */
    public String getAPIKey() {
        return apiKey;
    }

    public VDARLocalizationManager getLocalizationManager() {
        return localizationManager;
    }

    /**
     * Get the reference to the current Android context.
     *
     * The returned context changes whenever an activity is resumed.
     * Prefer calling {@link com.ixtanix.android.vdarsdk.VDARSDKController#runOnUiThread(Runnable)} for UI work.
     *
     * @return The reference to the Android context.
     */
    public static Context getAndroidActivity() {
        return androidContext;
    }

    /**
     * Run a {@link Runnable} on the Android UI thread.
     *
     * If neither an activity nor the UI thread handler is available at this time, the {@link Runnable#run()} method is run in the calling thread.
     *
     * @param r the {@link Runnable} that should be run on the UI thread.
     */
    public static void runOnUiThread(final Runnable r) {
        // Activity.runOnUiThread runs the task immediately when already on the UI thread, whereas
        // the handler path always posts it. The task runs synchronously on the caller only before
        // the constructor has set the handler.
        if (androidContext != null && androidContext instanceof Activity) {
            ((Activity) androidContext).runOnUiThread(r);
        } else if (uiHandler != null) {
            uiHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Enable/Disable the display of the model boxes/axis over the camera preview.
     *
     * @param showOverlay Whether or not to display the debug overlay.
     *
     */
    public void setDisplayModelDebugOverlay(boolean showOverlay) {
        // Ignored before loading; the choice is not remembered for later.
        if (isLoaded()) {
            RenderingEngine.getInstance().setDisplayDebugMode(showOverlay);
        }
    }

    /**
     * Force camera autofocus.
     */
    public void autofocus() {
        // Does nothing until an image sender is set.
        if (imageSender != null) {
            imageSender.autofocus();
        }
    }

    /**
     * Set whether the SDK should automatically show the posted notifications once the content is no longer shown.
     *
     * @param val true to show the notifications, false to stay idle.
     */
    public void setEnableDefaultNotificationController(final boolean val) {
        enableDefaultNotificationController = val;
    }

    /**
     * Set whether the SDK should show the pending notifications listed in a modal dialog instead of a single notification popup.
     *
     * @param enable If true, the list of pending notifications is shown.
     */
    public void setEnablePendingNotifications(final boolean enable) {
        // Inverted flag: enabling pending notifications disables the single beacon popup, and
        // didPostNotification shows the list dialog instead.
        enableSingleBeaconNotification = !enable;
    }

    /**
     * Set the listener called when the content requests the AR View.
     * When a listener is set, the default AR activity is not started and {@link ARViewOpenEventListener#onARViewRequested()} is called instead.
     *
     * @param listener the listener for the presentation of the Ixtanix AR View.
     */
    public void setARViewOpenEventListener(ARViewOpenEventListener listener) {
        // Passing null restores the default behaviour, in which openARView starts the default AR
        // activity.
        arViewOpenListener = listener;
    }

    /**
     * To set a {@link com.ixtanix.android.vdarsdk.camera.VDARImageSender}. The {@link com.ixtanix.android.vdarsdk.camera.VDARImageSender} provides the camera image stream.
     *
     * @param camera the {@link com.ixtanix.android.vdarsdk.camera.VDARImageSender}.
     */
    public void setImageSender(VDARImageSender camera) {
        // The camera must not be null; it receives its back-reference before it becomes the
        // current sender.
        camera.setSDKController(this);
        imageSender = camera;
    }

    /**
     * Get back the  {@link com.ixtanix.android.vdarsdk.camera.VDARImageSender}.
     *
     * @return the  {@link com.ixtanix.android.vdarsdk.camera.VDARImageSender}.
     */
    /*package*/ VDARImageSender getImageSender() {
        return imageSender;
    }

    /**
     * Set the pose filter applied by the pose aggregator of the vision engine.
     *
     * @param poseFilter the pose filter
     */
    public void setPoseFilter(VDARPoseFilter poseFilter) {
        // Holds the engine lock around the aggregator change. Before loading, the filter is
        // dropped rather than stored for later.
        if (isLoaded()) {
            visionEngine.lockEngine();
            visionEngine.getPoseAggregator().setPoseFilter(poseFilter);
            visionEngine.unlockEngine();
        }
    }

    /**
     * Tasks added with this method are posted to the UI thread just after SDK initialization is completed.
     * If the SDK is already initialized, the new tasks added will be run immediately.
     *
     * @param task the new task
     */
    public void addNewAfterLoadingTask(Runnable task) {
        // Checked and added under the lock that the loading thread holds while it posts the tasks
        synchronized (this) {
            if (!engineLoaded) {
                afterCompletionTask.add(task);
                return;
            }
        }
        // Once loaded, the task runs synchronously on the caller's thread, unlike queued tasks,
        // which init posts to the UI thread.
        task.run();
    }

    /**
     * Start running the rendering engine on the fake rendering thread, used while no annotation view is shown.
     */
    private void startFakeRenderingThread() {
        // Sets the flag and schedules the first tick under the flag's monitor, so CustomHandler
        // cannot check the flag between these two steps.
        synchronized (fakeRenderingThreadEnabled) {
            fakeRenderingThreadEnabled.set(true);
            fakeRenderingThread.getHandler().sendEmptyMessageDelayed(FAKE_RENDERING_PERIOD, FAKE_RENDERING_PERIOD);
        }
    }

    /**
     * Stop running the rendering engine on the fake rendering thread.
     */
    private void stopFakeRenderingThread() {
        // Queued messages are not removed. The next tick sees the false flag and stops reposting
        // itself, which ends the chain.
        fakeRenderingThreadEnabled.set(false);
    }

    /**
     * Register an annotation view.
     * <p>
     * This methods is automatically called by the framework, there is no need to call it.
     * The fake rendering thread is stopped while the view is registered.
     * </p>
     *
     * @param view the annotation view.
     */
    /*package*/ synchronized void registerAnnotationView(VDARAnnotationView view) {
        // From here on the registered view renders, and runInRenderingThread routes tasks to its
        // queue while it is rendering.
        stopFakeRenderingThread();
        annotationView = view;

        SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_SHOWN);

    }

    /**
     * Unregister an annotation view.
     * <p>
     * This methods is automatically called by the framework, there is no need to call it.
     * If the view was the registered one, the fake rendering thread is started again.
     * </p>
     *
     * @param view the annotation view.
     */
    /*package*/ synchronized void unregisterAnnotationView(VDARAnnotationView view) {
        // Only the registered view clears the field, but memory is released for any view. The fake
        // thread restarts only if the app is still in the AR-view-shown state, so a view torn down
        // while in background leaves it stopped.
        if (view == annotationView) {
            annotationView = null;
            if(SDKController.getInstance().getCurrentApplicationState() == SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_SHOWN) {
                SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN);
                startFakeRenderingThread();
            }
        }
        releaseMemory();
    }

    /**
     * Trigger an event received by the event controller.
     *
     * <p>
     * You should not call this method unless you know what you are doing.
     * </p>
     *
     * This method posts the event to the rendering engine.
     *
     * @param type the type of the event.
     * @param parameter the parameter of the event.
     */
    /*package*/ void triggerEvent(EventType type, int parameter) {
        // Events are dropped before loading, not queued.
        if (isLoaded()) {
            RenderingEngine.getInstance().postEvent(new Event(type, parameter));
        }
    }

    /**
     * The number of image recognition objects inside the local database.
     *
     * @return the number of image recognition objects inside the local database, or -1 if the SDK is not loaded.
     */
    public long getNbModelsInDB() {
        // Returns -1 before loading to tell that case apart from an empty database.
        return !isLoaded() ? -1 : visionEngine.getNbModelsInDB();
    }

    /**
     * Clears this type's flag. The sender stops only when RENDERING is off, so stopping
     * RECOGNITION alone leaves the camera running for display.
     */
    void stopCamera(ImageStreamType type) {
        imageStreamEnabled[type.ordinal()] = false;
        if (imageSender != null) {
            if (!imageStreamEnabled[ImageStreamType.RENDERING.ordinal()]) {
                imageSender.stopImageStream();
            }
        }
    }

    /**
     * On API 23+ with an activity and the permission missing, the callback is stored under reqID
     * and run later from onRequestPermissionsResult; otherwise it runs at once. In both paths it
     * runs whether or not the permission ends up granted.
     */
    void requestPermission(String permission, int reqID, Runnable callback) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAndroidActivity() instanceof Activity && getAndroidActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if(callback != null) {
                callbackPermissions.put(reqID, callback);
            }
            ((Activity)getAndroidActivity()).requestPermissions(new String[]{permission}, reqID);
        } else if(callback != null) {
            callback.run();
        }
    }

    /**
     * Handles results for the SDK's request IDs. A camera grant starts the stream if RENDERING is
     * still wanted and the license is valid. A location grant binds the beacon manager when
     * consumers are registered. A stored callback for the request code then runs once and is
     * removed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Length checks skip the empty result arrays delivered for an interrupted request, and a
        // mismatch between permission and result counts.
        if(requestCode == CAMERA_REQUEST_ID && grantResults.length > 0 && permissions.length > 0 && grantResults.length == permissions.length) {
            boolean permitted = false;
            for(int i = 0; i < permissions.length; i++) {
                if(permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permitted = true;
                    break;
                }
            }

            if(permitted && imageSender != null && imageStreamEnabled[ImageStreamType.RENDERING.ordinal()] && SDKController.getInstance().isLicenseValid()) {
                imageSender.startImageStream();
            }
        } else if(requestCode == LOCALIZATION_REQUEST_ID && grantResults.length > 0 && permissions.length > 0 && grantResults.length == permissions.length) {
            boolean permitted = false;
            for(int i = 0; i < permissions.length; i++) {
                if((permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permitted = true;
                    break;
                }
            }

            // With at least one consumer registered, a location grant shows the Bluetooth and
            // location settings prompt (only with an activity context) and binds the beacon
            // manager.
            if(permitted && consumers.size() > 0) {
                if(getAndroidActivity() instanceof Activity) {
                    askForNearbyRequirements();
                }
                bindBeaconManager();
            }
        }

        // Runs for every request code, including the two handled above, after their own handling
        // is done.
        Runnable callback = callbackPermissions.get(requestCode);
        if(callback != null) {
            callbackPermissions.remove(requestCode);
            callback.run();
        }
    }

    /**
     * Sets the flag, but only the RENDERING flag starts the sender, so starting RECOGNITION alone
     * keeps the camera off. A missing camera permission is requested, and
     * onRequestPermissionsResult starts the stream after a grant. An invalid license keeps the
     * stream off.
     */
    void startCamera(ImageStreamType type) {
        imageStreamEnabled[type.ordinal()] = true;

        if (imageSender != null) {
            if (imageStreamEnabled[ImageStreamType.RENDERING.ordinal()]) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAndroidActivity() instanceof Activity && getAndroidActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity)getAndroidActivity()).requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_ID);
                } else if(SDKController.getInstance().isLicenseValid()) {
                    imageSender.startImageStream();
                }
            }
        }
    }

    /**
     * Run a {@link Runnable} in the GL rendering thread.
     * If no annotation view is currently rendering, the {@link Runnable} is run in the fake rendering thread.
     *
     * @param r the {@link Runnable} to run in the GL thread.
     */
    public void runInRenderingThread(final Runnable r) {
        // Uses the view's GL queue only while the view is rendering. Otherwise the task is posted
        // to the fake looper inside PlatformHelper.setRenderingThread, so it always runs after
        // this method returns.
        if (annotationView != null && annotationView.isRendering()) {
            annotationView.queueEvent(r);
        } else {
            fakeRenderingThread.getHandler().post(new Runnable() {
                 @Override
                 public void run() {
                     PlatformHelper.setRenderingThread(r);
                 }
            });
        }
    }

    /**
     * Load and activate an AR context. Preview context can be used to test content on smartphone.
     *
     * @param contextID the ID of the context to load. Pass null to cancel the preview.
     * @param callback called once the context has been activated, or with an error message if it could not be loaded.
     */
    public void previewContext(final String contextID, final Observer callback) {
        // A null ID cancels the preview and reports success at once on the calling thread.
        // Otherwise the context is loaded and activated on the rendering thread, and the callback
        // runs there: null data means success, a message string means the load failed.
        if (contextID == null) {
            ContextController.getInstance().cancelPreview();
            if (callback != null) {
                callback.update(null, null);
            }
        } else {
            runInRenderingThread(new Runnable() {
                @Override
                public void run() {
                    com.ixtanix.android.vdarsdk.jni.Context c = ContextController.getInstance().loadContext(contextID);
                    if (c != null) {
                        c.activate();
                        if (callback != null) {
                            callback.update(null, null);
                        }
                    } else if (callback != null) {
                        callback.update(null, "Unable to load context");
                    }
                }
            });
        }
    }

    /**
     * Get whether the code recognition is enabled.
     *
     * @return Whether the code recognition is enabled.
     *
     * @see #setEnableCodesRecognition(boolean)
     */
    public synchronized boolean isCodesRecognitionEnabled() {
        return enableCodesRecognition;
    }

    /**
     * Register an Event receiver to the SDK.
     * Event receiver has callbacks to the important point of execution and major changes of the SDK.
     *
     * @param receiver the Event receiver
     * @see VDARSDKControllerEventReceiver
     */
    public void registerEventReceiver(VDARSDKControllerEventReceiver receiver) {
        synchronized (this) {
            eventReceivers.add(receiver);
        }
    }

    /**
     * Binds this controller, not the individual consumers, to the shared BeaconManager;
     * onBeaconServiceConnect then passes the connection on to each consumer.
     */
    private void bindBeaconManager() {
        BeaconManager manager = BeaconManager.getInstanceForApplication(getAndroidActivity().getApplicationContext());
        if(manager != null) {
            manager.bind(this);
        }
    }
    /**
     * Shows a dialog listing disabled settings: Bluetooth, and on API 23+ the network location
     * provider. Each row opens the matching system settings screen. Nothing is shown when the user
     * opted out, or when no listed setting is off. A device without Bluetooth only logs that fact.
     */
    public void askForNearbyRequirements() {
        SharedPreferences settings = getAndroidActivity().getSharedPreferences(PlatformHelper.getAppID() + "_sdk_settings", android.content.Context.MODE_PRIVATE);

        if (!settings.getBoolean("doNotAskAgainForNearbyRequirement", false)) {
            // Parallel lists: row i of items opens the screen at index i of actions. Example:
            // Bluetooth off and location on give items ["Bluetooth"] and actions
            // [ACTION_BLUETOOTH_SETTINGS], and tapping row 0 opens Bluetooth settings.
            final List<String> items = new ArrayList<>();
            final List<String> actions = new ArrayList<>();

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                log(Log.INFO, TAG, "Do not support bluetooth.");
            }
            else if (!mBluetoothAdapter.isEnabled()) {
                items.add("Bluetooth");
                actions.add(Settings.ACTION_BLUETOOTH_SETTINGS);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAndroidActivity() instanceof Activity) {
                LocationManager locationManager = (LocationManager) getAndroidActivity().getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    items.add(Translator.translate("Localisation"));
                    actions.add(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                }
            }

            if(!items.isEmpty()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getAndroidActivity());
                builder.setTitle(Translator.translate("Required settings"));
                builder.setMessage(Translator.translate("Enable the following settings to trigger content based on your location."));
                builder.setPositiveButton(Translator.translate("Close"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // Persists the opt-out in the same preferences file checked above;
                // setEnableNearbyRequirementDialog(true) clears it again.
                builder.setNegativeButton(Translator.translate("Do not ask again"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences settings = getAndroidActivity().getSharedPreferences(PlatformHelper.getAppID() + "_sdk_settings", android.content.Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("doNotAskAgainForNearbyRequirement", true);
                        editor.commit();
                    }
                });

                ListView list = new ListView(getAndroidActivity());
                ArrayAdapter<String> itemsAdapter =
                        new ArrayAdapter<String>(getAndroidActivity(), R.layout.buttons_list, R.id.buttons_list_text_view, items);

                list.setAdapter(itemsAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(actions.get(position));
                        // The current context may not be an activity, and starting an activity
                        // from such a context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getAndroidActivity().startActivity(intent);
                    }
                });

                builder.setView(list);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Find the connection instance wrapping the given consumer.
     *
     * @return the matching instance or null if none.
     */
    private BeaconConnectionInstance findConsumerInstance(BeaconConsumer consumer) {
        // Relies on BeaconConnectionInstance.equals accepting a bare BeaconConsumer, so comparing
        // a wrapper with the consumer finds that consumer's wrapper.
        for (BeaconConnectionInstance inst : consumers) {
            if (inst.equals(consumer)) {
                return inst;
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread, so consumers is changed only there, and a consumer already present is
     * ignored. The first consumer triggers the permission request or settings prompt and binds the
     * manager. Later consumers are marked connected and told at once if the manager is already
     * bound; otherwise onBeaconServiceConnect tells them.
     */
    void bindBeaconService(final BeaconConsumer consumer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(findConsumerInstance(consumer) == null) {
                    BeaconConnectionInstance inst = new BeaconConnectionInstance(consumer);
                    consumers.add(inst);
                    BeaconManager manager = BeaconManager.getInstanceForApplication(getAndroidActivity().getApplicationContext());
                    if (consumers.size() == 1) {
                        // Asks only when both fine and coarse location are missing; either one
                        // being granted counts as enough.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAndroidActivity() instanceof Activity && getAndroidActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && getAndroidActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            log(Log.WARN, TAG, "Localization permission is not granted. Asking for it...");
                            ((Activity)getAndroidActivity()).requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCALIZATION_REQUEST_ID);
                        } else {
                            log(Log.INFO, TAG, "Localization permission is already granted.");
                            if (getAndroidActivity() instanceof Activity) {
                                askForNearbyRequirements();
                            }
                        }

                        bindBeaconManager();
                    } else if (manager.isBound(VDARSDKController.this)) {
                        inst.connected = true;
                        inst.consumer.onBeaconServiceConnect();
                    }
                }
            }
        });
    }

    void unbindBeaconService(final BeaconConsumer consumer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An unknown consumer makes findConsumerInstance return null, and removing null
                // leaves the list unchanged. The manager is unbound only when the last consumer
                // has left.
                consumers.remove(findConsumerInstance(consumer));
                BeaconManager manager = BeaconManager.getInstanceForApplication(getAndroidActivity().getApplicationContext());
                if (consumers.size() == 0 && manager != null) {
                    manager.unbind(VDARSDKController.this);
                }
            }
        });
    }

    /**
     * Register an Content Event receiver to the SDK.
     * Content Event receiver is used to send custom event from the content to the application.
     *
     * @param receiver the Content Event receiver
     * @see VDARContentEventReceiver
     */
    public void registerContentEventReceiver(VDARContentEventReceiver receiver) {
        synchronized (this) {
            contentEventReceivers.add(receiver);
        }
    }

    /**
     * Content events reach receivers on the UI thread, in registration order.
     */
    void onReceiveContentEvent(final String eventName, final String eventParams) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (VDARContentEventReceiver r : contentEventReceivers) {
                    r.onReceiveContentEvent(eventName, eventParams);
                }
            }
        });
    }

    /**
     * Unregister a Content Event receiver from the SDK.
     *
     * Unregistered receivers are no longer notified of content events.
     * Removing a receiver that was never registered has no effect.
     *
     * @param receiver the Content Event receiver
     * @see VDARContentEventReceiver
     */
    public void unregisterContentEventReceiver(VDARContentEventReceiver receiver) {
        synchronized (this) {
            contentEventReceivers.remove(receiver);
        }
    }

    /**
     * Register a Sensor Event receiver to the SDK.
     * Sensor Event receivers are notified when a sensor is triggered or updated.
     *
     * @param receiver the Sensor Event receiver
     *
     * @see VDARSDKSensorEventReceiver
     */
    public void registerSensorEventReceiver(VDARSDKSensorEventReceiver receiver) {
        // Registering also installs the native sensor callbacks, deferred until loading if needed.
        synchronized (this) {
            sensorReceivers.add(receiver);
        }
        setupSensorCallbacks();
    }

    /**
     * Before loading, it queues itself as an after-loading task. Once loaded, the callbacks are
     * created and registered only while a field is still null, so later receivers reuse them. One
     * trigger callback covers both DETECTED and LOST.
     */
    private void setupSensorCallbacks() {
        if(!isLoaded()) {
            addNewAfterLoadingTask(new Runnable() {
                @Override
                public void run() {
                    setupSensorCallbacks();
                }
            });
        }else if(sensorTriggerCallback == null || sensorUpdateCallback == null) {
            sensorTriggerCallback = new SensorCallbackTrigger();
            sensorUpdateCallback = new SensorCallbackUpdate();
            SensorController.getInstance().addSensorCallback(EventType.DETECTED,sensorTriggerCallback);
            SensorController.getInstance().addSensorCallback(EventType.LOST,sensorTriggerCallback);
            SensorController.getInstance().addSensorCallback(EventType.PROXIMITY_CHANGED,sensorUpdateCallback);
        }
    }

    public NotificationFactory getNotificationFactory() {
        return notifFactory;
    }

    public void setNotificationFactory(NotificationFactory creator) {
        notifFactory = creator;
    }

    /**
     * Unregister an Event receiver from the SDK.
     *
     * Unregistered receivers are no longer notified when an event occurs in the SDK.
     * Removing a receiver that was never registered has no effect.
     *
     * @param receiver the Event receiver
     * @see VDARSDKControllerEventReceiver
     */
    public void unregisterEventReceiver(VDARSDKControllerEventReceiver receiver) {
        synchronized (this) {
            eventReceivers.remove(receiver);
        }
    }

    /**
     * Unregister a Sensor Event receiver from the SDK.
     *
     * Unregistered receivers are no longer notified of sensor events.
     * Removing a receiver that was never registered has no effect.
     *
     * @param receiver the Sensor Event receiver
     * @see VDARSDKSensorEventReceiver
     */
    public void unregisterSensorEventReceiver(VDARSDKSensorEventReceiver receiver) {
        synchronized (this) {
            sensorReceivers.remove(receiver);
        }
    }

    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Looks up the Play Services availability check through reflection and returns true only when
     * it reports 0, the success code. For a user-resolvable error it tries to show the library's
     * error dialog. Missing classes, methods or failed invocations are logged and give false.
     */
    private boolean checkPlayServices() {
        boolean ok = false;
        try {
            Class<?> gcmUtil = getClass().getClassLoader().loadClass("com.google.android.gms.common.GooglePlayServicesUtil");

            Method method = gcmUtil.getMethod("isGooglePlayServicesAvailable", Context.class);
            int resultCode = (Integer) method.invoke(null, getAndroidActivity());

            if (resultCode != 0) {
                method = gcmUtil.getMethod("isUserResolvableError", Integer.class);
                if ((Boolean) method.invoke(null, resultCode)) {
                    method = gcmUtil.getMethod("getErrorDialog", Integer.class, Context.class, Integer.class);
                    Dialog errorDialog = (Dialog) method.invoke(resultCode, getAndroidActivity(), PLAY_SERVICES_RESOLUTION_REQUEST);
                    if (errorDialog != null) {
                        errorDialog.show();
                    }
                } else {
                    log(Log.ERROR, TAG, "Unable to enable notification on this device as it is not supported.");
                }
            } else {
                ok = true;
            }
        } catch (ClassNotFoundException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        }

        return ok;
    }

    /**
     * @return the shared preferences storing the notification registration ID.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // One file for the app, whichever activity is current
        return context.getSharedPreferences(VDARSDKController.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Gives the build's versionCode, which ties a stored registration ID to a build. A lookup
        // failure for the app's own package becomes an unchecked exception.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Gets the current registration ID for application on GCM service.
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String getRegistrationId(Context context) {
        // Returns "" rather than null for both the missing and the stale case, so callers test the
        // length. Example: an ID stored at versionCode 7 is ignored after an update to 8, and
        // registration starts again.
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId == null || registrationId.length() == 0) {
            log(Log.INFO, TAG, "Registration not found.");
            return "";
        }
        // The stored registration ID is dropped when the app version changed.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            log(Log.INFO, TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Null notifications are ignored. A remote notification first fetches its script
     * asynchronously and, on success, runs it on the rendering thread; fetch errors are only
     * logged. A local notification runs on the rendering thread with an empty script.
     */
    public void processNotification(final String notification, boolean remote) {
        if(notification != null) {
            if(remote) {
                VDARRemoteController.getInstance().fetchNotificationScriptAsynchronously(notification, new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        VDARRemoteController.ObserverUpdateInfo obsInfo = (VDARRemoteController.ObserverUpdateInfo) data;

                        // Only the COMPLETED status acts; intermediate observer updates are
                        // ignored, as are results that are not strings.
                        if (obsInfo.getStatus() == VDARRemoteController.ObserverUpdateInfo.COMPLETED) {
                            if (obsInfo.getError() != null) {
                                VDARSDKController.log(Log.ERROR, TAG, "Unable to fetch notification script: " + obsInfo.getError());
                            } else if (obsInfo.getResult() != null && obsInfo.getResult() instanceof String) {
                                final String script = (String) obsInfo.getResult();

                                runInRenderingThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        log(Log.VERBOSE, TAG, "Running notification script");
                                        SDKController.getInstance().processRemoteNotification(notification, script);
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                runInRenderingThread(new Runnable() {
                    @Override
                    public void run() {
                        log(Log.VERBOSE, TAG, "Running local notification");
                        SDKController.getInstance().processLocalNotification(notification, "");
                    }
                });
            }
        }
    }

    /**
     * Leaves gcm null when the messaging class or its getInstance cannot be reached; callers test
     * gcm afterwards.
     */
    private void loadGCM() {
        try {
            Class<?> gcmUtil = getClass().getClassLoader().loadClass("com.google.android.gms.gcm.GoogleCloudMessaging");
            Method method = gcmUtil.getMethod("getInstance", Context.class);
            gcm = method.invoke(null, getAndroidActivity());
        } catch (ClassNotFoundException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Acts only when enabling, or when an earlier registration may need undoing, and Play Services
     * are available. Enabling reuses a stored ID and resends it to the backend, or registers in
     * the background. Disabling unregisters in the background. Example: enabled=false with gcm
     * still null does nothing, not even storing the flag.
     */
    public void setNotificationsSupport(boolean enabled, String senderID) {
        if ((enabled || gcm != null || notifRegistrationID != null) && checkPlayServices()) {
            // Stored before registration finishes, so isNotificationSupportEnabled reports what
            // was requested, not the outcome.
            notificationSupport = enabled;
            notifSenderID = senderID;

            if (enabled && (gcm == null || notifRegistrationID == null)) {
                loadGCM();
                if (gcm != null) {
                    notifRegistrationID = getRegistrationId(getAndroidActivity().getApplicationContext());

                    if (notifRegistrationID == null || notifRegistrationID.length() == 0) {
                        registerInBackground();
                    } else {
                        sendRegistrationIdToBackend();
                    }
                }
            } else if (!enabled && gcm != null && notifRegistrationID != null) {
                unregisterInBackground();
            }
        }
    }

    /**
     * Returns at once while another register or unregister task runs. The task gets an ID through
     * reflection, sends it to the backend and stores it with the app version. The finally block
     * clears the flag on every path, early returns included.
     */
    private void registerInBackground() {
        if (!registeringNotif.get()) {
            registeringNotif.set(true);
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    try {
                        if (gcm == null) {
                            loadGCM();
                            if (gcm == null) {
                                return null;
                            }
                        }

                        try {
                            Class<?> gcmUtil = getClass().getClassLoader().loadClass("com.google.android.gms.gcm.GoogleCloudMessaging");
                            Method method = gcmUtil.getMethod("register", String[].class);
                            // The String[] is wrapped in an Object[] so reflection passes it as
                            // the single varargs argument instead of spreading its elements.
                            notifRegistrationID = (String) method.invoke(gcm, new Object[]{new String[]{notifSenderID}});
                        } catch (ClassNotFoundException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (NoSuchMethodException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (IllegalArgumentException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (IllegalAccessException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (InvocationTargetException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        }

                        // The backend call is asynchronous; on a backend error its observer clears
                        // both the field and the stored preference.
                        sendRegistrationIdToBackend();
                        storeRegistrationId(getAndroidActivity(), notifRegistrationID);
                    } catch (Exception ex) {
                        log(Log.ERROR, TAG, "Error while registering the device: " + Log.getStackTraceString(ex));
                    } finally {
                        registeringNotif.set(false);
                    }
                    return null;
                }
            }.execute(null, null, null);
        }
    }

    /**
     * Same guard and structure as registerInBackground. The field is cleared first, so a failed
     * reflective call leaves it null. Whatever the invoked method returns becomes the new ID, and
     * a null result removes the stored ID and version.
     */
    private void unregisterInBackground() {
        if (!registeringNotif.get()) {
            registeringNotif.set(true);
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    try {
                        if (gcm == null) {
                            loadGCM();
                            if (gcm == null) {
                                return null;
                            }
                        }

                        notifRegistrationID = null;
                        try {
                            Class<?> gcmUtil = getClass().getClassLoader().loadClass("com.google.android.gms.gcm.GoogleCloudMessaging");
                            Method method = gcmUtil.getMethod("unregister");
                            notifRegistrationID = (String) method.invoke(gcm);
                        } catch (ClassNotFoundException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (NoSuchMethodException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (IllegalArgumentException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (IllegalAccessException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        } catch (InvocationTargetException e) {
                            log(Log.ERROR, TAG, "Unable to enable notification on this device: " + Log.getStackTraceString(e));
                            return null;
                        }

                        sendRegistrationIdToBackend();
                        storeRegistrationId(getAndroidActivity(), notifRegistrationID);
                    } catch (Exception ex) {
                        log(Log.ERROR, TAG, "Error while registering the device: " + Log.getStackTraceString(ex));
                    } finally {
                        registeringNotif.set(false);
                    }
                    return null;
                }
            }.execute(null, null, null);
        }
    }

    /**
     * Sends the current field, which is null after unregistering. A completed request with an
     * error clears the field and the stored preference.
     */
    private void sendRegistrationIdToBackend() {
        VDARRemoteController.getInstance().sendDeviceNotificationRegistrationID(notifRegistrationID, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                VDARRemoteController.ObserverUpdateInfo obsInfo = (VDARRemoteController.ObserverUpdateInfo) data;
                if (obsInfo.isCompleted() && obsInfo.getError() != null) {
                    notifRegistrationID = null;
                    storeRegistrationId(getAndroidActivity(), notifRegistrationID);
                }
            }
        });
    }

    /**
     * A null ID removes both keys together; otherwise the ID is saved with the current
     * versionCode. commit writes synchronously, on the calling thread.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        if (regId == null) {
            editor.remove(PROPERTY_REG_ID);
            editor.remove(PROPERTY_APP_VERSION);
            editor.commit();
        } else {
            int appVersion = getAppVersion(context);
            log(Log.INFO, TAG, "Saving regId on app version " + appVersion);
            editor.putString(PROPERTY_REG_ID, regId);
            editor.putInt(PROPERTY_APP_VERSION, appVersion);
            editor.commit();
        }
    }

    /**
     * To be told when an in-app notification is posted while the application is in the foreground.
     *
     * @param listener the listener, or null for none.
     */
    public synchronized void setLocalNotificationListener(LocalNotificationListener listener) {
        notificationListener = listener;
    }

    public boolean isNotificationSupportEnabled() {
        return notificationSupport;
    }

    /**
     * Frame receiver access is serialized with processNewImageFrame through frameReceiverLock.
     */
    void setFrameReceiver(VDAROpenGLFrameRenderer receiver) {
        synchronized (frameReceiverLock) {
            frameReceiver = receiver;
        }
    }

    void unsetFrameReceiver(VDAROpenGLFrameRenderer receiver) {
        synchronized (frameReceiverLock) {
            // Only the receiver currently set can clear itself, so a renderer being torn down does
            // not remove a newer one.
            if (receiver == frameReceiver) {
                frameReceiver = null;
            }
        }
    }

    /**
     * Walks the tree depth first and runs chmod ugo+r on each regular file as a child process.
     * Directories themselves are not changed, and a failure on one file is ignored so the walk
     * continues.
     */
    public static void setReadPermissionRecursively(String path) {
        File root = new File(path);
        File list[] = root.listFiles();
        for (File f : list) {
            if (f.isDirectory()) {
                setReadPermissionRecursively(f.getAbsolutePath());
            } else {
                try {
                    Runtime.getRuntime().exec(new String[]{"chmod", "ugo+r", f.getAbsolutePath()});
                } catch (Exception ex) {
                    //Ignored
                }
            }
        }
    }

    /**
     * Activate or deactivate the code recognition functionality.
     *
     * @param enableCodesRecognition Whether the code recognition feature should be enabled.
     */
    public void setEnableCodesRecognition(boolean enableCodesRecognition) {
        // Same pattern as setRecognizableCode: stored under the lock for init to read, and pushed
        // to the engine directly only once loaded.
        synchronized (this) {
            this.enableCodesRecognition = enableCodesRecognition;
        }

        if (isLoaded()) {
            visionEngine.setCodeRecognitionState(enableCodesRecognition);
        }
    }

    /**
     * Besides replacing the current context, it reapplies the stored notification setting with the
     * stored sender ID.
     */
    public void setActivity(Activity activity) {
        androidContext = activity;
        setNotificationsSupport(notificationSupport, notifSenderID);
    }

    /**
     * Asks the SDK to release as much memory as possible.
     */
    public void releaseMemory() {
        // Does nothing before loading; otherwise requests garbage collection before and after the
        // engine release.
        if (isLoaded()) {
            System.gc();
            SDKController.getInstance().releaseMemory();
            System.gc();
        }
    }

    /**
     * Set the device orientation used by the vision engine.
     *
     * @param d the device orientation
     */
    public void setDeviceOrientation(VDARDeviceOrientation d) {
        if (isLoaded()) {
            visionEngine.setDeviceOrientation(d);
        }
    }

    /**
     * Runs the whole engine start on a dedicated named thread. The local database directory is
     * created if missing, the engine is initialized, and the rendering and journal callbacks are
     * registered before engineLoaded turns true.
     */
    private void init(final String apiKey) {
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File dirFile = new File(localDBDir);
                if(!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                VDARSDKEngine.setRenderingThread();

                // The last argument is true when the SDK was started from a context that is not an
                // activity.
                SDKController.initialize(localDBDir, apiKey, !(androidContext instanceof Activity));
                final VisionSensorController visionController = VisionSensorController.getInstance();
                // Initial orientation is portrait; setDeviceOrientation changes it after loading.
                visionController.setDeviceOrientation(VDARDeviceOrientation.VDAR_DEVICE_ORIENTATION_PORTRAIT);

                RenderingEngine.getInstance().addRenderingCallback(renderCallback);
                ContextController.getInstance().getJournal().addJournalCallback(SystemEvent.IN_CONTEXT.swigValue(), contextEnterCallback);
                ContextController.getInstance().getJournal().addJournalCallback(SystemEvent.OUT_CONTEXT.swigValue(), contextExitCallback);
                ContextController.getInstance().getJournal().addJournalCallback(SystemEvent.NOTIFICATION_POSTED.swigValue(), notificationPosted);

                // Holding the controller lock here means addNewAfterLoadingTask either queues its
                // task before the loop below or sees engineLoaded and runs the task itself, so no
                // task is lost or run twice.
                synchronized (VDARSDKController.this) {
                    // Applies code types and the recognition switch set before loading. Example:
                    // if the only enabled type had swigValue 1, the engine would receive 1.
                    int ret = 0;
                    for (VDARCodeType type : recognizableCode) {
                        ret |= type.swigValue();
                    }
                    visionController.setRecognizableCode(ret);
                    visionController.setCodeRecognitionState(enableCodesRecognition);

                    visionEngine = visionController;
                    engineLoaded = true;

                    log(Log.VERBOSE, TAG, "Loaded Ixtanix AR SDK successfully. Platform details:\n" + VDARSDKEngine.getPlatformInfo());
                    // Starts in background state; the task that onActivityResumed queued then
                    // moves the app to foreground.
                    SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_BACKGROUND);

                    // Reads the flag that processSpecialCode toggles. When it is set, a warning
                    // dialog is attempted and the remote controller is pointed at test servers. A
                    // failure to show the dialog is ignored, and the server switch still happens.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences settings = getAndroidActivity().getSharedPreferences(PlatformHelper.getAppID() + "_sdk_settings", android.content.Context.MODE_PRIVATE);
                            boolean useTestServer = settings.getBoolean("useTestServer", false);

                            if (useTestServer) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getAndroidActivity()).setTitle(Translator.translate("Test mode"))
                                            .setMessage(Translator.translate("Warning: this application is using Ixtanix AR test servers."))
                                            .setNeutralButton("OK", null);
                                    builder.create().show();
                                } catch (Exception ex) {
                                    //Ignored
                                }
                                VDARRemoteController.getInstance().setUseRemoteTestServer(useTestServer);
                            }
                        }
                    });

                    // Queued tasks are posted to the UI thread in the order they were added, while
                    // the lock is still held.
                    for (Runnable r: afterCompletionTask) {
                        runOnUiThread(r);
                    }
                }
            }
        });
        initThread.setName("VDARSDK Initialization Thread");
        initThread.start();
    }




    /**
     * Returns whether the SDK is properly loaded.
     *
     * Alternatively, you can register a callback using the SDK #addNewAfterLoadingTask method
     * to be notified when the SDK is fully loaded.
     *
     * @return Whether the SDK is properly loaded
     */
    public boolean isLoaded() {
        synchronized (this) {
            return engineLoaded;
        }
    }

    Handler getUIHandler() {
        return uiHandler;
    }


    /**
     * Get a VDARContext from ID.
     *
     * @param remoteID the ID of the context. Can be a local ID
     *
     * @return the VDARContext or null if it could not be found
     */
    public VDARContext getContext(String remoteID) {
        // Builds a native context from the ID and its stored path, which does not depend on
        // isLoaded. The native object is deleted right after wrapping, in both branches. A context
        // with an error gives null.
        com.ixtanix.android.vdarsdk.jni.Context jniContext = new com.ixtanix.android.vdarsdk.jni.Context(remoteID, ContextController.getInstance().getContextPath(remoteID));
        VDARContext context;
        if (jniContext.hasError()) {
            jniContext.delete();
            context = null;
        } else {
            context = new VDARContext(jniContext);
            jniContext.delete();
        }
        return context;
    }

    /**
     * Get all loaded context IDs.
     *
     * @return IDs of the contexts, or null if the SDK is not loaded
     */
    public ArrayList<String> getAllContextIDs() {
        // Returns null before loading but an empty list when loaded with no contexts. Entries that
        // are not strings are skipped.
        ArrayList<String> retJava;

        if(!isLoaded()) {
            retJava = null;
        } else {
            StringVector ids = new StringVector();
            ContextController.getInstance().getContextIDs(ids);

            retJava = new ArrayList<>();
            Iterator iterator = ids.iterator();
            while (iterator.hasNext()) {
                Object id = iterator.next();
                if (id instanceof String) {
                    retJava.add((String) id);
                }
            }
        }
        return retJava;
    }

    /**
     * Opens the specified url in the internal web viewer.
     * @param url The URL to open.
     */
    public void openURLInInternalBrowser(URL url) {
        PlatformHelper.openURL(url.toString(), true, false, true, null);
    }

    /**
     * Save the state of the SDK database to the device.
     *
     * @return true if the database was saved, false otherwise.
     */
    public boolean save(){
        // Returns false without saving before loading; the periodic timer and onActivityPaused
        // both call this.
        return isLoaded() ? SDKController.getInstance().save() : false;
    }

    /**
     * Double-checked locking on the volatile instance: only the first call builds the controller,
     * and later calls return it and ignore their arguments. A path that exists as a plain file is
     * deleted and recreated as a directory, and a missing path is created.
     */
    public static final VDARSDKController startSDK(Context androidContext, String localDBDir, String apiKey) {
        if (instance == null) {
            synchronized (VDARSDKController.class) {
                if (instance == null) {
                    File localDBDirFile = new File(localDBDir);
                    if ((localDBDirFile.exists() && !localDBDirFile.isDirectory()) || !localDBDirFile.exists()) {
                        localDBDirFile.delete();
                        localDBDirFile.mkdirs();
                    }
                    instance = new VDARSDKController(androidContext, localDBDir, apiKey);
                }
            }
        }
        return instance;
    }

    public static final VDARSDKController startSDK(Activity activity, String localDBDir, String apiKey) {
        return startSDK((Context) activity, localDBDir, apiKey);
    }

    /**
     * Resolves the sink once: Crashlytics' static log(int, String, String) if that class is on the
     * classpath, otherwise Log.println through reflection. If invoking the chosen method throws,
     * the message goes to Log.println directly. It is usable from the static initializer because
     * mLogMethod is declared before it.
     */
    public static void log(int priority, String tag, String msg) {
        //We first try to use Crashlytics to report the log
        if(mLogMethod == null) {
            try {
                Class<?> crashlyticsClass = VDARSDKController.class.getClassLoader().loadClass("com.crashlytics.android.Crashlytics");
                mLogMethod = crashlyticsClass.getMethod("log", int.class, String.class, String.class);
            } catch (Exception e) {
                //Try using the default implementation
                try {
                    mLogMethod = Log.class.getMethod("println", int.class, String.class, String.class);
                } catch (Exception ex) {
                    //Ignored
                }
            }
        }

        if(mLogMethod != null) {
            try {
                mLogMethod.invoke(null, priority, tag, msg);
            }catch (Exception ex) {
                Log.println(priority, tag, msg);
            }
        } else {
            Log.println(priority, tag, msg);
        }
    }

    public static final VDARSDKController getInstance() {
        return instance;
    }

    /**
     * Works out the device's natural orientation. Landscape at rotation 0 or 180, or portrait at
     * rotation 90 or 270, means the device is landscape at rest. Example: rotation 90 with a
     * portrait configuration returns ORIENTATION_LANDSCAPE.
     */
    private int getDeviceDefaultOrientation() {
        WindowManager windowManager = (WindowManager) androidContext.getSystemService(android.content.Context.WINDOW_SERVICE);
        Configuration config = androidContext.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();

        boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        return (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && isLandscape)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && isPortrait)) ?
                Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A device whose natural orientation is landscape is treated as a tablet.
     */
    public boolean isTablet() {
        return getDeviceDefaultOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Handles codes flagged as special. The data after its first ten characters is split on '/'
     * into an action and a value. An mdl action with a value longer than two characters fetches a
     * remote model. A tsc action syncs contexts with tag priors. Two fixed strings switch test
     * servers or download test models. Each handled action vibrates first.
     */
    private void processSpecialCode(ArrayList<VDARCode> codes) {
        for (VDARCode code : codes) {
            if (code.isSpecialCode()) {
                String queryString = code.getCodeData().substring(10);
                String[] parts = queryString.split("/");
                if(parts.length >= 2) {
                    final String action = parts[0];
                    final String value = parts[1];

                    if(action.equals("mdl") && value.length() > 2) {
                        PlatformHelper.vibrate();
                        VDARRemoteController.getInstance().fetchRemoteModelAsynchronously(value, new Observer() {
                            @Override
                            public void update(Observable observable, Object data) {
                                VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
                                if (info.isCompleted() && info.getError() != null) {
                                    log(Log.ERROR, TAG, "Error while fetching remote context " + value + " from QR Code: " + info.getError());
                                }
                            }
                        });
                    } else if(action.equals("tsc") && value.length() > 0) {
                        final ArrayList<VDARPrior> priors = new ArrayList<>();
                        // Every non-empty segment after the action becomes a tag prior, the value
                        // included. Example: tsc/a//b splits into tsc, a, an empty segment and b,
                        // which gives priors a and b.
                        for(int i = 1; i < parts.length; i++) {
                            String tagStr = parts[i];
                            if(tagStr != null && tagStr.length() > 0) {
                                priors.add(new VDARTagPrior(tagStr));
                            }
                        }

                        if(priors.size() > 0) {
                            PlatformHelper.vibrate();
                            VDARRemoteController.getInstance().syncRemoteContextsAsynchronouslyWithPriors(priors, new Observer() {
                                @Override
                                public void update(Observable observable, Object data) {
                                    VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
                                    if (info.isCompleted() && info.getError() != null) {
                                        log(Log.ERROR, TAG, "Error while syncing remote contexts from priors " + priors + " from QR Code: " + info.getError());
                                    }
                                }
                            });
                        }
                    } else if(queryString.equals("switchtest/token/fwjfeijrf536")) {
                        PlatformHelper.vibrate();

                        // Switches between test and production servers and persists the choice, so
                        // init shows the test-mode warning on later starts.
                        boolean useTestServer = !VDARRemoteController.getInstance().isUsingRemoteTestServer();
                        VDARRemoteController.getInstance().setUseRemoteTestServer(useTestServer);
                        PlatformHelper.showAlert(useTestServer ? Translator.translate("This application is now using Ixtanix AR test servers.") : Translator.translate("This application is now using Ixtanix AR production servers."), Translator.translate("Test mode"));


                        SharedPreferences settings = getAndroidActivity().getSharedPreferences(PlatformHelper.getAppID() + "_sdk_settings", android.content.Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("useTestServer", useTestServer);
                        editor.commit();
                    } else if(queryString.equals("dltestmodel/token/fwjfeijrf536")) {
                        PlatformHelper.vibrate();
                        PlatformHelper.showAlert(Translator.translate("Test models will be downloaded. A new message will appear when the download is finished."), Translator.translate("Test mode"));

                        ArrayList<VDARPrior> tagTest = new ArrayList<>();
                        tagTest.add(new VDARTagPrior("testmodel.dtzrnbzrutz45674564"));
                        VDARRemoteController.getInstance().syncRemoteContextsAsynchronouslyWithPriors(tagTest, new Observer() {
                            @Override
                            public void update(Observable observable, Object data) {
                                VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
                                if (info.isCompleted()) {
                                    PlatformHelper.showAlert(Translator.translate("Test models have been download. You can now follow the test procedure."), Translator.translate("Test mode"));
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs on the recognition executor or on the caller's thread. The frame first goes to the
     * vision engine. With code recognition on, native codes become VDARCode objects, each native
     * object is deleted, and receivers are told. Special-code handling and QR detection hits run
     * on a new thread with a copy of the list.
     */
    private void treatFrame(VDARImage frame, double currentTime) {
        visionEngine.processNewFrame(frame, currentTime, null);

        if (enableCodesRecognition) {
            //Recognize codes

            VDARCodeImplVector recognized = visionEngine.recognizeCodes();
            if (recognized != null) {
                // The shared list is cleared only when the engine returns a vector, so a null
                // result leaves the previous frame's codes in place.
                codes.clear();
                Iterator iterator = recognized.iterator();
                while (iterator.hasNext()) {
                    Object code = iterator.next();
                    if (code != null && code instanceof VDARCodeImpl) {
                        codes.add(new VDARCode((VDARCodeImpl) code));
                        ((VDARCodeImpl) code).delete();
                    }
                }
                recognized.delete();

                if (codes.size() > 0) {
                    // Shallow copy for the worker thread, since the shared list is refilled by the
                    // next recognized frame.
                    final ArrayList<VDARCode> copyCodes = (ArrayList<VDARCode>) codes.clone();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            processSpecialCode(copyCodes);

                            for(VDARCode c : copyCodes) {
                                if(c != null && c.getCodeType().equals(VDARCodeType.VDAR_CODE_TYPE_QRCODE) && c.getCodeData() != null) {
                                    VDARRemoteController.getInstance().sendDetectionHitForQRCode(c.getCodeData());
                                }
                            }
                        }
                    }).start();

                    // Receivers get the shared list itself, which stays valid only until the next
                    // frame that yields codes.
                    synchronized (this) {
                        for(VDARSDKControllerEventReceiver r : eventReceivers) {
                            r.onCodesRecognized(codes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Frames are dropped early when both streams are off.
     */
    private boolean shouldProcessFrame() {
        boolean any = false;
        for(Boolean flag : imageStreamEnabled) {
            if(flag) {
                any = true;
                break;
            }
        }

        return any;
    }

    /**
     * Called for each camera frame. The first frame creates internalFrame at its size and reports
     * that size to the camera as height then width. Recognition runs only when its stream is on
     * and internalFrame's lock is free, so frames arriving during recognition are skipped.
     * Rendering gets every frame with the current homography.
     */
    @Override
    public void processNewImageFrame(final VDARFrame openGLFrame, final double currentTime) {
        if (!isLoaded() || !shouldProcessFrame()) {
            return;
        }

        if (internalFrame == null) {
            internalFrame = new VDARImage(openGLFrame.getWidth(), openGLFrame.getHeight());

            VDARCamera.get().setCameraDeviceFrameSize(internalFrame.height(), internalFrame.width());
        }

        final Runnable frameTask = new Runnable() {
            @Override
            public void run() {
                // A frame buffer is copied inside the task, while a standard buffer was already
                // copied under the lock before the task was scheduled; the lock is released only
                // after recognition finishes.
                if(openGLFrame.getFrameBuffer() != null) {
                    internalFrame.setData(openGLFrame.getFrameBuffer());
                }

                treatFrame(internalFrame, currentTime);
                internalFrame.unlock();
            }
        };

        if (imageStreamEnabled[ImageStreamType.RECOGNITION.ordinal()] && internalFrame.tryLock()) {
            // Written only under the frame's lock, so a frame still being treated is not overwritten
            if (openGLFrame.getFrameBuffer() == null) {
                internalFrame.setDataNormalArray(openGLFrame.getStandardBuffer());
            }
            // An empty executor queue sends the task to the recognition thread. Otherwise it runs
            // synchronously on the caller's thread and blocks frame delivery until it is done.
            boolean asyncUpdate;
            synchronized (this) {
                asyncUpdate = recognitionTask.getQueue().size() == 0;
            }
            if (asyncUpdate) {
                recognitionTask.execute(frameTask);
            } else {
                frameTask.run();
            }
        }

        // The homography is read outside frameReceiverLock; only the handoff to the receiver is
        // serialized with setFrameReceiver and unsetFrameReceiver.
        if (imageStreamEnabled[ImageStreamType.RENDERING.ordinal()]) {
            final VDARMatrix3x3 homography = visionEngine.getPoseAggregator().getCurrentHomography();
            synchronized (frameReceiverLock) {
                if (frameReceiver != null) {
                    frameReceiver.didCaptureAndProcessedFrame(openGLFrame, homography);
                }
            }
        }
    }

    boolean getPlayingContent() {
        return playingContent;
    }

    void setPlayingContent(boolean isPlaying) {
        this.playingContent = isPlaying;
    }

    /**
     * Prevent the library from automatically displaying in-app notifications.
     *
     * This can be use to display some modal alert that should not be interrupted by an in-app notification.
     * Pending notifications are displayed as soon as this is set back to false.
     *
     * @param v True to prevent notifications to be displayed, false otherwise.
     */
    public void setPreventNotification(boolean v) {
        // Clearing the flag runs didPostNotification again, so a notification held back meanwhile
        // is shown right away if the other conditions allow it.
        preventNotifications = v;
        if (!preventNotifications) {
            didPostNotification();
        }
    }

    /**
     * Shows a pending notification only when one is flagged, no content is displayed,
     * notifications are not suppressed, and the app is in foreground with the AR view hidden or
     * shown. The listener is told first; the list dialog or popup follows only when the default
     * controller is on. In background the flag stays set for a later call.
     */
    private void didPostNotification() {
        if (!contentShown && !preventNotifications && needNotifDisplay) {
            SDKController.ApplicationState state = SDKController.getInstance().getCurrentApplicationState();
            // compareTo returning zero means the same enum constant, so these two tests are plain
            // equality checks against the two foreground states.
            if(state.compareTo(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN) == 0
                    || state.compareTo(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_SHOWN) == 0) {

                synchronized (this) {
                    if (notificationListener != null) {
                        notificationListener.onNotificationPosted();
                    }
                }

                if (enableDefaultNotificationController) {
                    // Show either the list of pending notifications or the last beacon notification
                    if (!enableSingleBeaconNotification) {
                        presentNotificationsList();
                    } else if (lastBeaconNotification != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BeaconNotificationPopup popup = new BeaconNotificationPopup(getAndroidActivity(), lastBeaconNotification);
                                popup.show();
                            }
                        });
                    }
                }
                needNotifDisplay = false;
            }
        }
    }

    /**
     * Access the pending {@link ContextNotification} from the SDK.
     *
     * @return the pending {@link ContextNotification}
     */
    public ArrayList<ContextNotification> getPendingNotifications() {
        // Copies each native notification into a Java ContextNotification. The value from getDate
        // is passed to Date(long), which reads it as milliseconds since the epoch.
        ArrayList<ContextNotification> ret = new ArrayList<>();
        ContextNotificationVector notifications = ContextController.getInstance().getContextNotifications();
        Iterator iterator = notifications.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            com.ixtanix.android.vdarsdk.jni.ContextNotification jniNotification = (com.ixtanix.android.vdarsdk.jni.ContextNotification)item;

            ContextNotification newNotif = new ContextNotification();
            newNotif.setTitle(jniNotification.getTitle());
            newNotif.setMessage(jniNotification.getMessage());
            newNotif.setDate(new Date(jniNotification.getDate()));
            newNotif.setContextID(jniNotification.getContextId());

            ret.add(newNotif);
        }

        return ret;
    }

    /**
     * Manually specify whether the app is in foreground or in background.
     *
     * When the {@link Application.ActivityLifecycleCallbacks} registered by the SDK are available
     * (Android API >= 14), you don't need to call this function.
     *
     * @param isAppForeground set to true if the app is in foreground or false otherwise
     */
    public void setAppForeground(boolean isAppForeground) {
        // Performs the same transitions as the lifecycle callbacks, but right away on the calling
        // thread instead of as after-loading tasks.
        if(isAppForeground) {
            if(getCurrentAnnotationView() == null) {
                SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN);
                startFakeRenderingThread();
            }
        } else {
            SDKController.getInstance().applicationStateChanged(SDKController.ApplicationState.ACTIVE_IN_BACKGROUND);
            stopFakeRenderingThread();
        }
    }

    /**
     * On the UI thread, builds the dialog once and keeps its view in dialogNotifsView. While the
     * dialog exists, later calls only refresh it with the new point and keep the beacon mode it
     * was opened with. Cancel and dismiss both clear the field, so the next call builds a fresh
     * dialog.
     */
    private void presentNotificationListView(final GpsPoint gpsPoint, final NotificationListView.NotificationListBeaconMode beaconMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (dialogNotifsView == null) {
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(getAndroidActivity());
                    builderSingle.setTitle(Translator.translate("Available content"));
                    builderSingle.setNegativeButton(getAndroidActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builderSingle.create();
                    dialogNotifsView = new NotificationListView(getAndroidActivity(), dialog, beaconMode, gpsPoint);
                    dialog.setView(dialogNotifsView);
                    dialog.show();
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialogNotifsView = null;
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialogNotifsView = null;
                        }
                    });
                } else {
                    dialogNotifsView.refresh(gpsPoint);
                }
            }
        });
    }

    /**
     * Shows a dialog presenting the list of pending notifications.
     * If the dialog is already shown, it is refreshed.
     */
    public void presentNotificationsList() {
        presentNotificationListView(null, NotificationListView.NotificationListBeaconMode.PENDING_NOTIFICATIONS);
    }

    /**
     * Shows a dialog presenting the list of nearby content.
     * If the dialog is already shown, it is refreshed.
     */
    public void presentNearbyList() {
        presentNotificationListView(null, NotificationListView.NotificationListBeaconMode.NEARBY);
    }

    /**
     * Shows a dialog presenting the list of content nearby the given location.
     * If the dialog is already shown, it is refreshed.
     *
     * @param latitude the latitude of the gps point
     * @param longitude the longitude of the gps point
     */
    public void presentNearbyList(float latitude, float longitude) {
        presentNotificationListView(new GpsPoint(latitude, longitude), NotificationListView.NotificationListBeaconMode.NEARBY);
    }

    /**
     * Refresh the nearby list if it is shown.
     * 
     * @param latitude the latitude of the gps point
     * @param longitude the longitude of the gps point
     */
    public void refreshNearbyList(final float latitude, final float longitude) {
        // Reads the field into a local and does nothing when no list dialog is open. The refresh
        // applies to whichever mode the dialog was opened in.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationListView listView = dialogNotifsView;
                if (listView != null) {
                    listView.refresh(new GpsPoint(latitude, longitude));
                }
            }
        });
    }

    /**
     * On the UI thread: with a listener set, or with a view already registered, the native lambda
     * runs right away on the rendering thread. Otherwise the default AR activity starts and the
     * lambda waits for onActivityResumed. A lambda left from an earlier launch runs first, so it
     * is not overwritten.
     */
    void openARView(final long lambda) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arViewOpenListener == null) {
                    if (getCurrentAnnotationView() == null) {
                        Intent intentAR = new Intent(Intent.ACTION_VIEW);
                        intentAR.setClass(getAndroidActivity(), VDARDefaultARActivity.class);
                        intentAR.putExtra("cameraStartingDelay", 3);
                        if (lambdaToRunAfterARActivity != 0) {
                            final long pendingLambda = lambdaToRunAfterARActivity;
                            getInstance().runInRenderingThread(new Runnable() {
                                @Override
                                public void run() {
                                    VDARSDKEngine.runLambda(pendingLambda);
                                }
                            });
                            lambdaToRunAfterARActivity = 0;
                        }
                        // From API 14 the lambda waits for onActivityResumed; below that there are
                        // no lifecycle callbacks, so a one-shot timer runs it 2000 ms after launch
                        // instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            lambdaToRunAfterARActivity = lambda;
                        }
                        try {
                            getAndroidActivity().startActivity(intentAR);
                        } catch (Exception e) {
                            lambdaToRunAfterARActivity = 0;
                            PlatformHelper.showAlert(Translator.translate("Unable to load the AR activity"), "Error");
                            getInstance().runInRenderingThread(new Runnable() {
                                @Override
                                public void run() {
                                    VDARSDKEngine.runLambda(lambda);
                                }
                            });
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            final Timer timer = new Timer("Delayed Open AR Launch");
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    getInstance().runInRenderingThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            VDARSDKEngine.runLambda(lambda);
                                        }
                                    });
                                    timer.cancel();
                                }
                            }, 2000);
                        }
                    } else {
                        getInstance().runInRenderingThread(new Runnable() {
                            @Override
                            public void run() {
                                VDARSDKEngine.runLambda(lambda);
                            }
                        });
                    }
                } else {
                    // The listener replaces the activity launch; the lambda is then queued to the
                    // rendering thread without waiting for any view.
                    arViewOpenListener.onARViewRequested();
                    getInstance().runInRenderingThread(new Runnable() {
                        @Override
                        public void run() {
                            VDARSDKEngine.runLambda(lambda);
                        }
                    });

                }
            }
        });
    }

    /**
     * Looper thread whose handler is created inside run. The controller's constructor waits on
     * this thread's monitor until notifyAll signals that the handler is ready.
     */
    private static class RenderingThread extends Thread {
        private Handler mHandler;

        public RenderingThread() {
            setName("Fake Rendering Thread");
        }

        public Handler getHandler() {
            return mHandler;
        }

        @Override
        public void run() {
            Looper.prepare();

            mHandler = new CustomHandler();

            // notifyAll runs after the handler is assigned and under the same monitor the
            // constructor waits on, so the woken waiter sees a non-null handler.
            synchronized (this) {
                notifyAll();
            }
            Looper.loop();
        }
    }

    /**
     * Each FAKE_RENDERING_PERIOD message runs one engine step with the current time in seconds and
     * then reposts itself. It waits 100 ms when the engine reports all events processed, and 20 ms
     * otherwise. Example: a step that leaves events pending brings the next step 20 ms later.
     */
    private static class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FAKE_RENDERING_PERIOD) {
                // Checked under the flag's monitor, pairing with startFakeRenderingThread; once
                // the flag is false, no further message is posted and the chain ends.
                synchronized (getInstance().fakeRenderingThreadEnabled) {
                    if (getInstance().fakeRenderingThreadEnabled.get()) {
                        boolean processedAllEvents = PlatformHelper.setRenderingThread(new PlatformHelper.RunnableType<Boolean>() {
                            @Override
                            public Boolean run() {
                                return RenderingEngine.getInstance().runFor(1, System.currentTimeMillis() / 1000.0);
                            }
                        });

                        getInstance().fakeRenderingThread.getHandler().sendEmptyMessageDelayed(
                                FAKE_RENDERING_PERIOD, processedAllEvents ? FAKE_RENDERING_PERIOD : 20);
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public VDARAjaxAppDataProvider getAjaxAppDataProvider() {
        return ajaxAppDataProvider;
    }

    public void setAjaxAppDataProvider(VDARAjaxAppDataProvider ajaxAppDataProvider) {
        this.ajaxAppDataProvider = ajaxAppDataProvider;
    }

    /**
     * Returns the device UUID used by the Ixtanix AR SDK.
     *
     * @return the device UUID used by the Ixtanix AR SDK
     */
    public String getDeviceUUID() {
        return PlatformHelper.getDeviceUUID();
    }

    public void setBookmarkSupport(boolean enabled) {
        mBookmarkEnabled = enabled;
    }

    public boolean isBookmarkSupportEnabled() {
        return mBookmarkEnabled;
    }

    /**
     * The ID of the last context entered, set by JournalCallbackEnter; null until any context has
     * been entered.
     */
    @Nullable
    String getLastContextId() {
        return mLastContextId;
    }

    /**
     * Cancels the preview, unloads all non root contexts, stops all the content
     * and unloads the rendering data.
     */
    public void unloadAll() {
        // Cancelling and unloading contexts happen on the calling thread; stopping content and
        // unloading rendering data are queued to the rendering thread and run later.
        ContextController.getInstance().cancelPreview();
        ContextController.getInstance().unloadAllNonRootContexts();

        runInRenderingThread(new Runnable() {
            @Override
            public void run() {
                RenderingEngine.getInstance().stopAllContent();
                RenderingEngine.getInstance().unloadRenderingData();
            }
        });
    }

    /**
     * Checks whether the loaded contexts contain any beacon.
     *
     * @return a boolean indicating if there are beacons.
     */
    public static boolean isContainingBeacons() {
        return SensorController.getInstance().isContainingBeacons();
    }

    /**
     * Enables/disables the nearby requirement dialog.
     *
     * @param enable true to show the dialog when necessary, false to not show it.
     */
    public void setEnableNearbyRequirementDialog(boolean enable) {
        // Writes the inverse of enable to the same preferences key that askForNearbyRequirements
        // reads.
        SharedPreferences settings = getAndroidActivity().getSharedPreferences(PlatformHelper.getAppID() + "_sdk_settings", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if(enable) {
            editor.putBoolean("doNotAskAgainForNearbyRequirement", false);
        } else {
            editor.putBoolean("doNotAskAgainForNearbyRequirement", true);
        }
        editor.commit();
    }

    /**
     * Get the IDs of the beacons contexts nearby, if any.
     *
     * @return The IDs of the beacon contexts that are nearby.
     */
    public List<String> getNearbyBeacons() {
        // Returns an empty list when no sensor controller exists; non-string entries are skipped.
        StringVector vector = new StringVector();
        SensorController sensorController = SensorController.getInstance();

        if (sensorController == null) {
            return new ArrayList<>();
        } else {
            sensorController.getNearbyBeacons(vector);
            List<String> contexts = new ArrayList<>((int)vector.size());
            Iterator iterator = vector.iterator();
            while (iterator.hasNext()) {
                Object context = iterator.next();
                if (context instanceof String) {
                    contexts.add((String) context);
                }
            }
            return contexts;
        }
    }

    /**
     * Get the status of the settings required for the beacons functionality.
     *
     * The values are "enabled" or "disabled", and "unsupported" for the Bluetooth status.
     *
     * The returned HashMap has the following keys:
     * <ul>
     *     <li><strong>bluetoothStatus</strong>: The status of the Bluetooth module.</li>
     *     <li><strong>NETWORK_PROVIDER</strong>: The status of the network location provider.</li>
     *     <li><strong>GPS_PROVIDER</strong>: The status of the gps location provider.</li>
     *     <li><strong>ACCESS_FINE_LOCATION</strong>: The status of the fine location permission.</li>
     *     <li><strong>ACCESS_COARSE_LOCATION</strong>: The status of the coarse location permission.</li>
     * </ul>
     *
     * @return a map of statuses with keys related to the settings.
     */
    public HashMap<String, String> getNearbyStatus() {
        // Starts with every entry enabled and downgrades it. Permission checks apply only on API
        // 23+ with an activity context, and provider checks only with an activity context;
        // Bluetooth is always checked. Example: activity on API 30, fine denied, coarse granted,
        // GPS off: ACCESS_FINE_LOCATION and GPS_PROVIDER are disabled, the rest enabled.
        HashMap<String, String> map = new HashMap<>();
        map.put("ACCESS_FINE_LOCATION", "enabled");
        map.put("ACCESS_COARSE_LOCATION", "enabled");
        map.put("GPS_PROVIDER", "enabled");
        map.put("NETWORK_PROVIDER", "enabled");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAndroidActivity() instanceof Activity && getAndroidActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            map.put("ACCESS_FINE_LOCATION", "disabled");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAndroidActivity() instanceof Activity && getAndroidActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            map.put("ACCESS_COARSE_LOCATION", "disabled");
        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            map.put("bluetoothStatus", "unsupported");
        }
        else if (mBluetoothAdapter.isEnabled()) {
            map.put("bluetoothStatus", "enabled");
        } else {
            map.put("bluetoothStatus", "disabled");
        }

        if(getAndroidActivity() instanceof Activity) {
            LocationManager locationManager = (LocationManager) getAndroidActivity().getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                map.put("NETWORK_PROVIDER", "disabled");
            }
            if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                map.put("GPS_PROVIDER", "disabled");
            }
        }

        return map;
    }

    /**
     * Set the language used for cloud recognition.
     *
     * @param cloudRecognitionLanguage The language code.
     */
    public void setCloudRecognitionLanguage(String cloudRecognitionLanguage) {
        this.cloudRecognitionLanguage = cloudRecognitionLanguage;
    }

    public String getCloudRecognitionLanguage() {
        return cloudRecognitionLanguage;
    }

    /**
     * Called from the native rendering engine. contentShown is updated first. RENDERING_EMPTY also
     * schedules didPostNotification one second later on the main looper, so a notification held
     * back during content shows once it is gone. Each state is then mapped to a receiver call on
     * the calling thread; other states are ignored.
     */
    private class RenderingCallback extends RenderingCallbackJava {

        @Override
        public void run(RenderingState state, long width, long height) {
            switch (state) {
                case RENDERING_EMPTY:
                    contentShown = false;
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            didPostNotification();
                        }
                    }, 1000);
                    break;
                case RENDERING_FULL:
                    contentShown = true;
                    break;
            }

            for (VDARSDKControllerEventReceiver r : eventReceivers) {
                switch (state) {
                    case RENDERING_FULL:
                        r.onPresentAnnotations();
                        break;
                    case RENDERING_EMPTY:
                        r.onAnnotationsHidden();
                        break;
                    case RENDERING_TRACKING_STARTED:
                        // The native width and height are narrowed from long to int for the
                        // receivers.
                        r.onTrackingStarted((int)width, (int)height);
                        break;
                }
            }
        }
    }

    /**
     * Parses the event JSON into the last beacon notification on the callback's thread. Then, on
     * the UI thread, it flags a pending display and tries to show it.
     */
    private class JournalCallbackNotificationPosted extends JournalCallbackJava {
        @Override
        public void run(String eventStr) {
            lastBeaconNotification = BeaconNotification.fromJson(eventStr);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    needNotifDisplay = true;
                    didPostNotification();
                }
            });
        }
    }

    /**
     * Only a bare JSON string is taken as the context ID. The ID is recorded as the last context
     * even when no receiver is registered; the context object is built only when someone listens.
     */
    private class JournalCallbackEnter extends JournalCallbackJava {
        @Override
        public void run(String eventStr) {
            Object parsed = JSONValue.parse(eventStr);
            if(parsed instanceof String) {
                final String contextID = (String)parsed;

                if (getInstance() != null) {
                    getInstance().mLastContextId = contextID;
                }

                if (!eventReceivers.isEmpty()) {
                    final VDARContext context = getContext(contextID);
                    if(context != null) {
                        for (VDARSDKControllerEventReceiver r : eventReceivers) {
                            r.onEnterContext(context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same parsing as the enter callback, but nothing is recorded. Receivers are told only when
     * getContext finds the context.
     */
    private class JournalCallbackExit extends JournalCallbackJava {
        @Override
        public void run(String eventStr) {
            Object parsed = JSONValue.parse(eventStr);
            if(parsed instanceof String && eventReceivers.size() > 0) {
                String contextID = (String)parsed;
                final VDARContext context = getContext(contextID);
                if(context != null) {
                    for (VDARSDKControllerEventReceiver r : eventReceivers) {
                        r.onExitContext(context);
                    }
                }
            }
        }
    }

    /**
     * Registered for PROXIMITY_CHANGED. A single wrapper and its linked context, which getContext
     * may return as null, are shared by every receiver.
     */
    private class SensorCallbackUpdate extends SensorCallbackJava {
        @Override
        public void run(final com.ixtanix.android.vdarsdk.jni.Sensor sensor, EventType e) {
            if (sensorReceivers.size() > 0) {
                final Sensor wrapper = createSensorWrapper(sensor);

                String ctxId = sensor.getLinkedContextID();
                final VDARContext ctx = getContext(ctxId);
                for(VDARSDKSensorEventReceiver receiver : sensorReceivers) {
                    receiver.onSensorUpdated(wrapper, ctx);
                }
            }
        }
    }

    /**
     * Registered for both DETECTED and LOST. The event type is not passed on; the wrapper's
     * triggered flag carries the sensor's fired state.
     */
    private class SensorCallbackTrigger extends SensorCallbackJava {
        @Override
        public void run(final com.ixtanix.android.vdarsdk.jni.Sensor sensor, EventType e) {
            if (sensorReceivers.size() > 0) {
                final Sensor wrapper = createSensorWrapper(sensor);

                String ctxId = sensor.getLinkedContextID();
                final VDARContext ctx = getContext(ctxId);
                for(VDARSDKSensorEventReceiver receiver : sensorReceivers) {
                    receiver.onSensorTriggered(wrapper, ctx);
                }
            }
        }
    }

    /**
     * Tracks whether a consumer has been told about the connection. equals matches another
     * instance with an equal consumer, or the bare consumer itself, which findConsumerInstance
     * relies on.
     */
    private class BeaconConnectionInstance {
        private BeaconConsumer consumer;
        /**
         * Set by onBeaconServiceConnect, or by bindBeaconService when the manager was already
         * bound.
         */
        boolean connected;

        BeaconConnectionInstance(BeaconConsumer consumer) {
            this.consumer = consumer;
            this.connected = false;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BeaconConnectionInstance ? (((BeaconConnectionInstance) o).consumer.equals(consumer)) :
                    o instanceof BeaconConsumer ? consumer.equals(o) : false;
        }
    }
}
