/*
 * Talks to the remote API server through VDARDownload. It builds JSON requests that carry device,
 * app and key fields, sends them, and turns each answer into ObserverUpdateInfo updates for the
 * caller's Observer. The main path is a context sync: one query lists the server's contexts, each
 * stale one is downloaded on a four-thread pool, then inserted through ContextController on a
 * single insert thread, and a waiter thread finishes the sync once every queued future is done.
 * Progress is shared through taskPRC, a table of per-task percentages that updateProgress averages
 * and pushes to listeners and the sync observer on the UI thread. The other methods each send one
 * request for stats, reports, notification registration, certificates or online vision queries,
 * and each handles its own answer.
 */
package com.ixtanix.android.vdarsdk;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.ixtanix.android.vdarsdk.jni.AbstractSensorController;
import com.ixtanix.android.vdarsdk.jni.ContextController;
import com.ixtanix.android.vdarsdk.jni.OnlineQuery;
import com.ixtanix.android.vdarsdk.jni.RenderingEngine;
import com.ixtanix.android.vdarsdk.jni.SDKController;
import com.ixtanix.android.vdarsdk.jni.SensorController;
import com.ixtanix.android.vdarsdk.jni.StringBoolUnorderedMap;
import com.ixtanix.android.vdarsdk.jni.StringBoolUnorderedMapIteratorElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class allows you to communicate with our learning server, and download
 * trained models from the server.
 * 
 * This class is a singleton.
 */
public final class VDARRemoteController extends Observable
{
	/**
	 * Mutable state record handed to observers. The controller writes its private fields directly,
	 * and each operation reuses one instance for all its updates, so an observer sees progress,
	 * status, error and result change between calls.
	 */
	public final class ObserverUpdateInfo {
		/**
		 * Indicates that the operation is still in progress
		 */
		public static final int IN_PROGRESS = 1;
		/**
		 * Indicates that the operation is completed (successfully or not)
		 */
		public static final int COMPLETED = 0;

		/**
		 * Holds IN_PROGRESS or COMPLETED. The int default is 0, which equals COMPLETED, until a
		 * method sets IN_PROGRESS.
		 */
		private int status;
		/**
		 * Starts at 1. A sync sets it to 0 and then to the 0..100 overall percentage. A context
		 * download scales it into 0..90 while transferring, then sets 90 on arrival and 100 after
		 * insertion.
		 */
		private float progress = 1f;
		/**
		 * Null on success. On failure it holds a message, and a sync with several failed downloads
		 * joins their messages with newlines.
		 */
		private String error = null;
		/**
		 * Operation-specific payload: the raw downloaded content for an image, decoded bytes for a
		 * certificate, and the answer's data as a string for reports and notification scripts. It
		 * stays null for context downloads.
		 */
		private Object result = null;
		
		/**
		 * The contexts was downloaded and loaded
		 */
		private ArrayList<String> fetchedContexts = new ArrayList<String>();

		public int getStatus()
		{
			return status;
		}

		public float getProgress()
		{
			return progress;
		}

		/**
		 * @deprecated
		 * This method exists for legacy purposes. Use {@link #getFetchedContexts()}
		 * instead.
		 */
		@Deprecated
		public ArrayList<String > getFetchedModels()
		{
			return fetchedContexts;
		}

		/**
		 * Returns the live list itself, so the sync waiter's additions appear here before
		 * completion is reported.
		 */
		public ArrayList<String > getFetchedContexts()
		{
			return fetchedContexts;
		}

		/**
		 * Package-private. Callers cast the value according to the operation that produced it.
		 */
		Object getResult()
		{
			return result;
		}

		public String getError()
		{
			return error;
		}
		
		/**
		 * True both for success and for failure; getError tells them apart.
		 */
		public boolean isCompleted() {
			return status == COMPLETED;
		}
	}

	/**
	 * A task body that receives the taskPRC key assigned by addNewRemoteTask, so it can report its
	 * own percentage under that key.
	 */
	private interface RunnableID
	{
		void run(int taskID);
	}

	/**
	 * Sent as the apiVersion string field of every payload built by buildRequest.
	 */
	static final int API_VERSION = 3;

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a reference
	 * before the constructor has finished.
	 */
	private static volatile VDARRemoteController instance = null;

	private static final String TAG = "VDARRemoteController";

	/**
	 * Default API endpoint. onServer may swap its scheme and host for serverURL.
	 */
	private static final String DEFAULT_REMOTE_API_SERVER = "https://ar.arvendor.example/api/api.php";
	/**
	 * Base for path-style endpoints, such as beacon detection, where a serial is appended as the
	 * last path segment.
	 */
	private static final String NEW_API_SERVER = "https://api.arvendor.example/api/";
	/**
	 * Replaces the default endpoint whenever useTestServer is set, including the certificate
	 * request.
	 */
	private static final String TEST_DEFAULT_REMOTE_API_SERVER = "https://ar-test.arvendor.example/api/api.php";

	/**
	 * Read by getRemoteAPIServer only after the SDK reports loaded and only while the test server
	 * is off.
	 */
	private String remoteAPIServer = DEFAULT_REMOTE_API_SERVER;

	/**
	 * Base URL ("http://host:port") that replaces the scheme and host of every server URL; null
	 * keeps the built-in hosts.
	 */
	private static volatile String serverURL = null;

	/**
	 * Guarded by its own monitor, because updateProgress iterates it on the UI thread while add
	 * and remove may run on other threads.
	 */
	private ArrayList<VDARRemoteControllerListener> progressListeners = new ArrayList<VDARRemoteControllerListener>();

	// Type of request to the server
	private static final int REQUEST_NOTHING = 0;
	/**
	 * Values of the requestType field in ManageRequest payloads; each is sent as a decimal string.
	 */
	private static final int REQUEST_ADD_IMAGE = 1;
	private static final int REQUEST_DELETE_IMAGE = 2;
	private static final int REQUEST_GET_MODEL_PACKAGE = 4;
	private static final int REQUEST_GET_IMAGE_THUMBNAIL = 9;
	private static final int REQUEST_GET_ANNOTATIONS_LIST = 8;
	private static final int REQUEST_ADD_IMAGE_PACKAGE = 7;
	private static final int REQUEST_GET_IMAGE = 12;

	private static final int REQUEST_STATS_MODEL_DETECTED = 17;
	private static final int REQUEST_CERTIFICATE_SIGNATURE = 18;
	private static final int REQUEST_REGISTER_REMOTE_NOTIFICATION = 15;
	private static final int REQUEST_GET_PARTIAL_MODEL_PACKAGE = 21;
	private static final int REQUEST_STARTUP_SCRIPT = 20;
	private static final int REQUEST_ADD_JOURNAL_EVENT = 29;
	private static final int REQUEST_DEVICE_INFO_REPORT = 22;
	private static final int REQUEST_STATS_QRCODE_DETECTED = 23;
	private static final int REQUEST_GET_IMAGE_DEVICE_SCREEN = 24;
	private static final int REQUEST_GET_TRACKING_REF_IMAGE = 25;
	private static final int REQUEST_GET_MODEL_METADATA_FILE = 27;
	private static final int REQUEST_STATS_APPLICATION_RUN_TIME = 26;
	private static final int REQUEST_NOTIFICATION_SCRIPT = 28;

	// Answer code from the server
	private static final int ANSWER_OK = 4;

	// Error codes
	private static final int ERROR_INVALID_ANSWER = 0;
	/**
	 * Status codes the server may return in the answer's status field. During a sync,
	 * ERROR_NO_RESULT causes an empty keep list to be passed to ContextController.
	 */
	private static final int ERROR_INVALID_REQUEST = 1;
	private static final int ERROR_NO_RESULT = 2;
	private static final int ERROR_INTERNAL_ERROR = 3;
	private static final int ERROR_IMAGE_NOT_ACCEPTABLE = 5;
	private static final int ERROR_UNAUTHORIZED = 6;

	private static final int DETECTION_TIME_HIT_THRESHOLD = 15;

	/**
	 * Shared static formatter. parseDate resets its zone to GMT on every call before parsing.
	 */
	private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US);

	/**
	 * Formats runtime start dates with a 'T' separator and a numeric zone offset, using the
	 * default zone because none is set.
	 */
	private static DateFormat formatter_iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

	/**
	 * Four fixed threads. Each context download holds one thread until its transfer callback
	 * notifies, so at most four transfers run at once, and the unbounded queue holds the rest.
	 */
	private final ThreadPoolExecutor downloadTasks = new ThreadPoolExecutor(4, 4, 5000, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	/**
	 * Holds the futures of both download and insert tasks. The sync completion waiter polls it
	 * until it is empty, so futures added while it drains are still waited for.
	 */
	private final ConcurrentLinkedQueue<Future < ?>> tasksFutures = new ConcurrentLinkedQueue<Future < ?>>();

	/**
	 * Single thread, so ContextController.addContext calls run one at a time, in the order the
	 * downloads finished.
	 */
	private final ThreadPoolExecutor insertTasks = new ThreadPoolExecutor(1, 1, 5000, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());

	/**
	 * Folder name of the most recently completed sync download, handed to listeners. It is "" when
	 * unknown and null once a sync's cleanup has run.
	 */
	private String currentFolder = null;

	/**
	 * Set while the sync callback queues its downloads. Download tasks wait on the controller's
	 * monitor until it is cleared and notifyAll runs.
	 */
	private boolean downloadSuspended = false;

	/**
	 * Passed to listeners. It becomes true when a sync ends, or earlier when a download completes
	 * 30 seconds or more after the sync started.
	 */
	private boolean recognitionEnabled = false;

	/**
	 * Switches the API, certificate and vision query endpoints to their test hosts on the next
	 * request built.
	 */
	private boolean useTestServer = false;

	/**
	 * Guarded by the controller's monitor. While it is true, performOnlineQuery drops new queries.
	 */
	private boolean performingOnlineQuery = false;

	private static final String VISION_QUERY_SERVER_ENDPOINT = "https://vs.arvendor.example/api/v1/query";
	private static final String VISION_QUERY_TEST_SERVER_ENDPOINT = "https://vs-test.arvendor.example/api/v1/query";

	/**
	 * Source of taskPRC keys. Each sync request, each download and each sync completion block
	 * takes one, so keys are never reused.
	 */
	private AtomicInteger nextTaskID = new AtomicInteger(0);

	/**
	 * The caller's observer for the running sync, which may be null. updateProgress clears it when
	 * the sync completes.
	 */
	private Observer syncObserver = null;

	/**
	 * Non-null while a sync runs. Together with syncObserver it is the busy marker checked before
	 * a new sync starts.
	 */
	ObserverUpdateInfo syncObsInfo = null;

	/**
	 * Maps task ID to percent done, 0..100. updateProgress divides the sum of all entries by size
	 * times 100 to get overall progress.
	 */
	private ConcurrentHashMap<Integer , Integer > taskPRC = new ConcurrentHashMap<Integer , Integer >();

	/**
	 * Fails fast without a VDARSDKController instance, then names each pool's threads so downloads
	 * and inserts can be told apart in thread dumps.
	 */
	private VDARRemoteController()
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("Unable to use remote controller before PixLive SDK is started.");

		downloadTasks.setThreadFactory(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r)
			{
				Thread t = Executors.defaultThreadFactory().newThread(r);
				t.setName("DownloadCtxThread");
				return t;
			}
		});
		// Lets even the core threads expire after the 5000 ms keep-alive, so idle pools hold no
		// threads between syncs.
		downloadTasks.allowCoreThreadTimeOut(true);

		insertTasks.setThreadFactory(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r)
			{
				Thread t = Executors.defaultThreadFactory().newThread(r);
				t.setName("InsertCtxThread");
				return t;
			}
		});
		insertTasks.allowCoreThreadTimeOut(true);
	}

	/**
	 * The flag is read each time a request is built, so downloads already queued but not yet
	 * started also pick up the new value.
	 */
	public void setUseRemoteTestServer(boolean useTestServer)
	{
		this.useTestServer = useTestServer;
	}

	public boolean isUsingRemoteTestServer()
	{
		return useTestServer;
	}

	/**
	 * Returns the progression of the current download tasks.
	 * @return a float number between 0 and 100
	 */
	public float getProgress()
	{
		// Computing progress also notifies listeners and may complete the running sync, so this
		// getter has the same side effects as updateProgress.
		return updateProgress();
	}

	/**
	 * Fetch the current overall progress and update the observers
	 * @return the fetched current overall progress
	 */
	private float updateProgress()
	{
		// Overall progress is the mean of all task percentages. For example, tasks at 100, 50 and
		// 0 give 150 / 300 = 0.5, which is reported as 50.
		float currentPRC = 0;
		for (Integer val : taskPRC.values()) {
			currentPRC += val.intValue();
		}
		// An empty table gives 0 / 0 here, but the done test below then also holds (0 == 0) and
		// forces the value to 1, so the result reports 100 rather than NaN.
		float prc = currentPRC / (taskPRC.size() * 100);
		// done means every entry is at 100. The table is then emptied so that the next sync's
		// entries do not average in with finished ones.
		boolean done = currentPRC == taskPRC.size() * 100;
		if (done) {
			prc = 1;
			taskPRC.clear();
		}

		// Converts to a percentage and clamps it to 0..100.
		prc = prc * 100;
		if (prc > 100)
			prc = 100;
		else if (prc < 0)
			prc = 0;

		// Copies for the UI-thread runnable, which runs later, after these fields may have
		// changed.
		final float p = prc;
		final boolean localRecognitionEnabled = recognitionEnabled;
		if (syncObsInfo != null) {
			syncObsInfo.progress = prc;
			if (done) {
				syncObsInfo.status = ObserverUpdateInfo.COMPLETED;
			}
		}
		// Captured before the fields are cleared so the final COMPLETED update still reaches the
		// sync observer, while the cleared fields let a new sync start at once.
		final Observer syncObserverLocal = this.syncObserver;
		final ObserverUpdateInfo syncObsInfoLocal = this.syncObsInfo;
		if (done) {
			this.syncObserver = null;
			this.syncObsInfo = null;
		}

		// Listeners and the sync observer are called on the UI thread, possibly after this method
		// has already returned prc.
		VDARSDKController.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				synchronized (progressListeners) {
					for (VDARRemoteControllerListener l : progressListeners) {
						l.onSyncProgress(VDARRemoteController.this, p, localRecognitionEnabled, currentFolder);
					}
				}
				if (syncObserverLocal != null && syncObsInfoLocal != null) {
					syncObserverLocal.update(VDARRemoteController.this, syncObsInfoLocal);
					// A sync started since then has its own entries in the table, which stay
					if (done && syncObserver == null && syncObsInfo == null) {
						taskPRC.clear();
					}
				}
			}
		});
		return prc;
	}

	/**
	 * Runs r on one of the four download threads. The thread then blocks on lockObject until the
	 * download callback notifies it, so a pool slot stays taken until that download has finished
	 * or failed; a task that ended without starting a download does not block. This caps
	 * concurrent context downloads at four. The future is queued in tasksFutures so the sync
	 * completion waiter can wait for it.
	 */
	private void addNewRemoteTask(final RunnableID r, final Object lockObject)
	{
		// The new entry starts at 0, so queuing a download lowers the overall progress until the
		// task reports.
		final int currentID = nextTaskID.getAndIncrement();
		taskPRC.put(currentID, 0);
		tasksFutures.add(downloadTasks.submit(new Runnable() {
			@Override
			public void run()
			{
				// The lock is held from before r runs until wait releases it. The download
				// callback must take the same lock to notify, so a callback from another thread
				// cannot notify before this thread is waiting.
				synchronized (lockObject) {
					r.run(currentID);
					try {
						// A task that has already ended (100, or cleared with the finished table)
						// has no download left to notify
						Integer prc = taskPRC.get(currentID);
						if (prc != null && prc < 100)
							lockObject.wait();
					} catch (InterruptedException e) {
						// Nothing
					}
				}
			}
		}));
	}

	/**
	 * Before the SDK is loaded, the built-in default or test host is used. After that,
	 * remoteAPIServer is used unless the test server is on. In every case onServer may rewrite the
	 * host.
	 */
	String getRemoteAPIServer()
	{
		if (!VDARSDKController.getInstance().isLoaded()) {
			return onServer(useTestServer ? TEST_DEFAULT_REMOTE_API_SERVER : DEFAULT_REMOTE_API_SERVER);
		}
		String s = remoteAPIServer;
		if (useTestServer) {
			s = TEST_DEFAULT_REMOTE_API_SERVER;
		}
		return onServer(s);
	}

	/**
	 * Points every server URL (API, test API, beacon detection, vision query, certificate) at a
	 * base URL, such as "http://127.0.0.1:8080"; null restores the built-in hosts.
	 */
	public static void setServerURL(String url) {
		// Static and volatile, so the value applies to all later requests from any thread and any
		// instance.
		serverURL = url;
	}

	private static String onServer(String url) {
		return serverURL == null ? url : serverURL + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}

	/**
	 * Add a listener to the list of progression listeners
	 * @param listener the listener to be called each time that a synchronization progresses.
	 */
	public void addProgressListener(VDARRemoteControllerListener listener)
	{
		// Duplicates are ignored, so a listener registered twice is still called once per progress
		// update.
		synchronized (progressListeners) {
			if (!progressListeners.contains(listener)) {
				progressListeners.add(listener);
			}
		}
	}

	/**
	 * Remove a listener from the list of progression listeners
	 * @param listener the listener to be removed from the list of the progression listeners
	 */
	public void removeProgressListener(VDARRemoteControllerListener listener)
	{
		synchronized (progressListeners) {
			progressListeners.remove(listener);
		}
	}

	/**
	 * Builds and returns a map that contains the request that will be sent to the learning server.
	 * The map will contain all the fields that are common to all HTTP request,
	 * such as the application ID, SDK version, etc., together with the given
	 * request parameters and request specific data.
	 * Returns null if no API key is set or if the request cannot be built.
	 */
	private HashMap<String, String > buildRequest(Map<String, Object> parameters, Map<String, Object> reqData, boolean includeLocalizationInfo)
	{
		String apiKey = VDARSDKController.getInstance().getAPIKey();
		if (apiKey == null)
			return null;

		// A null reqData becomes an empty map, which then receives userLang and, if allowed,
		// location fields.
		if (reqData == null) {
			reqData = new HashMap<String, Object>();
		}
		try {
			// Caller parameters form the top level of the payload. The common device, app and key
			// fields are put beside them and overwrite any caller keys with the same names.
			JSONObject endMap = new JSONObject(parameters);
			endMap.put("clientID", "android/" + PlatformHelper.getDeviceUUID());
			endMap.put("osVersion", "android/" + Build.VERSION.CODENAME + "/" + Build.VERSION.RELEASE);
			endMap.put("deviceType", "android/" + PlatformHelper.getDeviceModel());
			endMap.put("remoteAppID", "android/" + PlatformHelper.getAppID());
			endMap.put("remoteAppVersion", PlatformHelper.getAppVersion());
			endMap.put("sdkVersion", VDARSDKController.getSDKVersion());
			endMap.put("remoteAPIKey", apiKey);
			endMap.put("apiVersion", API_VERSION + "");

			// We don't put the user lang if the map only holds a single value under an empty key
			if (!(reqData.size() == 1 && reqData.entrySet().iterator().next().getKey().length() == 0)) {
				// Skipped for a bare-value request so that the map keeps its single empty-key
				// entry and is still sent in bare form below.
				reqData.put("userLang", PlatformHelper.getPhoneLanguage());
			}

			// Put location info in the request if necessary
			if (includeLocalizationInfo) {
				// Location is added only when the app holds fine or coarse location permission and
				// a best estimate exists. precision is added only when that fix has an accuracy.
				PackageManager p = VDARSDKController.getAndroidActivity().getPackageManager();
				if (p.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, VDARSDKController.getAndroidActivity()
						.getPackageName()) == PackageManager.PERMISSION_GRANTED
						|| p.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, VDARSDKController.getAndroidActivity()
								.getPackageName()) == PackageManager.PERMISSION_GRANTED
								) {
					Location loc = VDARSDKController.getInstance().getLocalizationManager().getCurrentBestLocationEstimate();
					if (loc != null) {
						reqData.put("latitude", loc.getLatitude());
						reqData.put("longitude", loc.getLongitude());
						if (loc.hasAccuracy()) {
							reqData.put("precision", loc.getAccuracy());
						}
					}
				}
			}

			// A single value under an empty key is put directly at the reqData field.
			if (reqData.size() == 1 && reqData.entrySet().iterator().next().getKey().length() == 0) {
				// For example, a map holding only "" -> "abc" sends reqData as the string "abc"
				// instead of as a JSON object.
				endMap.put("reqData", reqData.entrySet().iterator().next().getValue());
			} else {
				endMap.put("reqData", new JSONObject(reqData));
			}

			HashMap<String, String > map = new HashMap<String, String >();
			// The whole payload travels as one form field, named request, that holds the JSON
			// text.
			map.put("request", endMap.toString());

			return map;
		} catch (JSONException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while building the request:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			return null;
		}
	}

	/**
	 * Convert a string date to a timestamp
	 * @param serverDate the date
	 * @return the timestamp
	 * @throws ParseException
	 */
	private long parseDate(String serverDate) throws ParseException
	{

		// Returns Unix seconds, the unit handed to shouldUpdateContext. Setting GMT changes the
		// shared static formatter for every caller.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date;

		date = formatter.parse(serverDate);
		return date.getTime() / 1000;

	}

	/**
	 * Creates a temporary file for a context download, in the external files
	 * directory or, if unavailable, in the cache directory.
	 * Returns null if the file cannot be created.
	 */
	private File createTempFile()
	{
		// Prefers app-specific external storage. getExternalFilesDir returns null when that
		// storage is unavailable, and the cache directory is then used.
		File extCache = VDARSDKController.getAndroidActivity().getExternalFilesDir("remoteTemp");
		if (extCache == null)
			extCache = VDARSDKController.getAndroidActivity().getCacheDir();
		// The mkdirs result is not checked. If the directory still cannot be used, createTempFile
		// throws IOException and this method returns null.
		if (!extCache.exists())
			extCache.mkdirs();

		File file;
		try {
			// createTempFile generates a unique name for each call, so parallel downloads never
			// write the same file.
			file = File.createTempFile("fetchmodel", ".dat", extCache);
		} catch (IOException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while creating temporary file for context download:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			return null;
		}
		return file;
	}

	/**
	 * Synchronization of the learning server
	 * Download and install models available on the remote server client side.
	 * Priors are used to filter models if some of them are specified in the array.
	 * <p>
	 * Note that this method can take some time to execute. It is thus executed
	 * asynchronously, and observer
	 * will be notified once the models are loaded.
	 * </p>
	 * @param priors : This array can be passed a list or null objects.
	 *          <p>
	 *          Can be {@code null}, in which case all models are downloaded.
	 *          </p>
	 * @param observer : The observer can be @code null
	 *
	 */
	@Deprecated
	public void sycnRemoteModelsAsynchronouslyWithPriors(ArrayList<VDARPrior> priors, Observer observer)
	{
		// Forwards to the current method and discards its boolean that tells whether the sync
		// started.
		syncRemoteContextsAsynchronouslyWithPriors(priors, observer);
	}

	/**
	 * Synchronization of the learning server
	 * Download and install contexts available on the remote server client side.
	 * Priors are used to filter contexts if some of them are specified in the array.
	 * <p>
	 * Note that this method can take some time to execute. It is thus executed
	 * asynchronously, and observer
	 * will be notified once the contexts are loaded.
	 * </p>
	 * @param priors : This array can be passed a list or null objects.
	 *          <p>
	 *          Can be {@code null}, in which case all contexts are downloaded.
	 *          </p>
	 * @param observer : The observer can be @code null
	 * @return true if the sync can be started, false if a sync is already running
	 */
	public boolean syncRemoteContextsAsynchronouslyWithPriors(final ArrayList<VDARPrior> priors, final Observer observer)
	{
		// Only one sync is tracked at a time. The running sync is marked by syncObserver and
		// syncObsInfo (also set for a null observer), which updateProgress clears when all tasks
		// reach 100.
		if (syncObserver != null || syncObsInfo != null)
			return false;

		// A QueryRequest with the priors; the answer lists the server's context IDs and their
		// timestamps.
		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		reqParameters.put("classType", "QueryRequest");

		ArrayList<VDARPrior> reqPriors_obj = new ArrayList<VDARPrior>();
		JSONArray reqPriors = new JSONArray();

		// An application prior is always sent: when the caller supplied none, a default
		// VDARApplicationPrior is appended to the list.
		boolean hasApplicationPrior = false;
		if (priors != null) {
			reqPriors_obj.addAll(priors);
			for (VDARPrior p : priors) {
				if (p instanceof VDARApplicationPrior)
					hasApplicationPrior = true;
				try {
					// A prior whose JSON text fails to parse is left out of the request without
					// any report.
					reqPriors.put(new JSONObject(p.getPriorData().toJSONString()));
				} catch (JSONException e) {
					// Nothing
				}
			}
		}
		if (!hasApplicationPrior) {
			reqPriors_obj.add(new VDARApplicationPrior());
			try {
				reqPriors.put(new JSONObject(new VDARApplicationPrior().getPriorData().toJSONString()));
			} catch (JSONException e) {
				// Nothing
			}
		}

		// Set before the URL check, and cleared again in the bad-URL branch, so that a failed
		// start does not block later syncs.
		this.syncObserver = observer;

		reqParameters.put("priors", reqPriors);

		HashMap<String, String > reqString = buildRequest(reqParameters, null, true);

		URL url;
		try {
			url = new URL(getRemoteAPIServer());
		} catch (MalformedURLException e1) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while syncing remote contexts due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
			// The bad-URL path reports COMPLETED directly, without touching taskPRC or calling
			// updateProgress, because no task has been registered yet.
			ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching remote context due to bad remote API server URL.";
			observer.update(VDARRemoteController.this, obsInfo);
			syncObserver = null;
			return false;
		}

		// Temporarilly suspend the proximity, beacon and vision sensors
		AbstractSensorController ctrlPROXIMITY = SensorController.getInstance().getControllerForSensorType(com.ixtanix.android.vdarsdk.jni.Sensor.SensorType.PROXIMITY);
		// The proximity, beacon and vision sensors are stopped and blocked from restarting while
		// the sync runs. The answer branches below unblock and restart them when the sync ends.
		if (ctrlPROXIMITY != null) {
			ctrlPROXIMITY.setBlockStarting(true);
			ctrlPROXIMITY.stopProcessing();
		}
		AbstractSensorController ctrlVIDIBEACON = SensorController.getInstance().getControllerForSensorType(com.ixtanix.android.vdarsdk.jni.Sensor.SensorType.VIDIBEACON);
		if (ctrlVIDIBEACON != null) {
			ctrlVIDIBEACON.setBlockStarting(true);
			ctrlVIDIBEACON.stopProcessing();
		}
		AbstractSensorController ctrlVISION = SensorController.getInstance().getControllerForSensorType(com.ixtanix.android.vdarsdk.jni.Sensor.SensorType.VISION);
		if (ctrlVISION != null) {
			ctrlVISION.setBlockStarting(true);
			ctrlVISION.stopProcessing();
		}

		// The sync request itself is task syncTask, seeded at 1 so the table is not all done. With
		// only this entry, progress reads 1 / 100 and is reported as 1.
		int syncTask = nextTaskID.getAndIncrement();
		taskPRC.put(syncTask, 1);
		// Setting syncObsInfo marks the sync as running even when observer is null, so a second
		// call returns false.
		syncObsInfo = new ObserverUpdateInfo();
		syncObsInfo.progress = 0f;
		syncObsInfo.status = ObserverUpdateInfo.IN_PROGRESS;
		// Publishes the start of the sync, at 1 percent, to listeners.
		updateProgress();

		// Start time for the 30-second rule that the per-download observer applies.
		final Long startSyncTime = System.currentTimeMillis();

		// The answer is JSON. Its data object holds models (the context IDs), modelsTimestamp (ID
		// to date string), and the optional modelFolder and folderList, which are used only for
		// the folder name shown to listeners.
		VDARDownload.createDownloader(url, reqString, null, new Observer() {

			@Override
			public void update(Observable observable, Object obsData)
			{
				VDARDownload d = (VDARDownload)observable;
				if (d.getStatus() == VDARDownload.COMPLETE) {
					if (d.getContent() != null) {
						try {
							String content = d.getContentAsString();
							JSONObject o = new JSONObject(content);
							int answerCode = 0;
							JSONObject data = null;
							JSONArray arrayModelT = null;
							JSONObject arrayTimestamps = null;
							JSONObject arrayModelFolderT = null;
							JSONObject arrayFolderListT = null;

							// A missing or non-integer status leaves answerCode at 0. Since
							// ANSWER_OK is 4 and ERROR_NO_RESULT is 2, such an answer ends in the
							// final error branch.
							try {
								answerCode = o.getInt("status");
							} catch (Exception e3) {
								Log.e(TAG, Log.getStackTraceString(e3));
							}
							// The first missing or mistyped field stops this chain and leaves the
							// later fields null. Both models and modelsTimestamp are required by
							// the success branch below.
							try {
								data = (JSONObject)o.get("data");
								arrayModelT = data.getJSONArray("models");
								arrayTimestamps = (JSONObject)data.get("modelsTimestamp");
								arrayModelFolderT = data.optJSONObject("modelFolder");
								arrayFolderListT = data.optJSONObject("folderList");
							} catch (Exception e2) {
								// NTD
							}


							// Online recognition is turned off unless the answer's data explicitly
							// enables it, including when data is missing.
							if (data != null) {
								if (data.has("onlineRecognition")) {
									SDKController.getInstance().setEnableOnlineRecognition(data.getBoolean("onlineRecognition"));
								} else {
									SDKController.getInstance().setEnableOnlineRecognition(false);
								}
							} else {
								SDKController.getInstance().setEnableOnlineRecognition(false);
							}

							final JSONObject arrayFolderList = arrayFolderListT;
							final JSONObject arrayModelFolder = arrayModelFolderT;
							final JSONArray arrayModel = arrayModelT;

							if (answerCode == ANSWER_OK && data != null && arrayModel != null && arrayTimestamps != null) {
								// These collections are filled by download callbacks and read by
								// the completion waiter. downloadedModels lists every context to
								// keep, whether up to date or newly fetched, and loadedModels only
								// the newly inserted ones.
								final ArrayList<String> errors = new ArrayList<String>();
								final StringBoolUnorderedMap downloadedModels = new StringBoolUnorderedMap();
								final StringBoolUnorderedMap loadedModels = new StringBoolUnorderedMap();

								ArrayList<Integer > modelsToDL = new ArrayList<Integer>(arrayModel.length());
								for (int currentModelIndex = 0; currentModelIndex < arrayModel.length(); currentModelIndex++) {
									// Entries that are not strings are logged and skipped, so they
									// are neither downloaded nor kept.
									if (arrayModel.get(currentModelIndex) == null
											|| (arrayModel.get(currentModelIndex) instanceof String) == false) {
										VDARSDKController.log(Log.ERROR, TAG, "Got unknown context ID from server: "
												+ arrayModel.get(currentModelIndex) + ". Ignoring it.");
									} else {
										String modelID = (String)arrayModel.get(currentModelIndex);

										// A missing or unparsable timestamp leaves 0, which is
										// then passed to shouldUpdateContext as the server date.
										long dateServer = 0;
										try {
											dateServer = parseDate((String)arrayTimestamps.get(modelID));
										} catch (Exception e1) {
											// Nothing
										}
										// Contexts that ContextController wants updated are queued
										// by their index in models. The others are marked as kept
										// right away, with no download.
										if (ContextController.getInstance().shouldUpdateContext(modelID, dateServer)) {
											modelsToDL.add(currentModelIndex);
										} else {
											downloadedModels.set(modelID, true);
										}
									}
								}

								if (modelsToDL.size() > 0) {

									// Autosave is turned off, and room is reserved for the new
									// sensors, before any download starts. The waiter turns
									// autosave back on after cleanup.
									SensorController.getInstance().setAutosave(false);

									SensorController.getInstance().ensureRoomForSensors(modelsToDL.size());

									// Keeps the queued download tasks in their wait loop until
									// every download has been submitted and the waiter thread has
									// started.
									downloadSuspended = true;

									for (final Integer currentModelIndex : modelsToDL) {
										String remoteID = (String)arrayModel.get(currentModelIndex);

										// Receives every update of one download and acts only on
										// COMPLETED. An empty fetchedContexts means the download
										// failed and its error is collected; otherwise the ID is
										// recorded as both kept and loaded.
										Observer dlObserver = new Observer() {

											@Override
											public void update(Observable observable, Object data)
											{
												ObserverUpdateInfo f = (ObserverUpdateInfo)data;
												if (f.getStatus() == ObserverUpdateInfo.COMPLETED) {
													if (f.fetchedContexts.size() == 0) {
														errors.add(f.error);
													} else {
														String m = f.fetchedContexts.get(0);
														if (m != null) {
															downloadedModels.set(m, true);
															loadedModels.set(m, true);
														}
													}
													float elapsedTime = (float)((System.currentTimeMillis() - startSyncTime) / 1000.0);

													// Looks up the context's folder ID in modelFolder,
													// then that folder's name in folderList. A missing
													// key makes get throw JSONException, which yields an
													// empty name.
													if (arrayModelFolder != null) {
														try {
															Object modelFolder = arrayModelFolder.get(remoteID);
															if (modelFolder != null) {
																Object newFolder = arrayModelFolder.get(remoteID);
																if (newFolder != null) {
																	currentFolder = ((JSONObject)arrayFolderList.get(newFolder.toString()))
																			.get("folderName").toString();
																} else {
																	currentFolder = "";
																}
															} else {
																currentFolder = "";
															}

														} catch (JSONException e) {
															currentFolder = "";
														}
													} else {
														currentFolder = "";
													}

													// The first download to complete 30 seconds or more
													// after the sync began saves the SDK state and
													// reports recognition as enabled, while other
													// downloads may still be running.
													if (elapsedTime >= (30) && recognitionEnabled == false) {
														VDARSDKController.getInstance().save();
														recognitionEnabled = true;
														updateProgress();
													}

												}
											}
										};
										// Each call registers its own taskPRC entry at 0 and
										// queues one task on downloadTasks, whose future goes into
										// tasksFutures.
										fetchRemoteModelAsynchronously(remoteID, dlObserver, true);

									}

									// finalBlock stays at 0 until the waiter finishes, so overall
									// progress cannot reach 100 and complete the sync while
									// cleanup is still running.
									final int finalBlock = nextTaskID.getAndIncrement();
									taskPRC.put(finalBlock, 0);

									// Blocks on every queued future, downloads and inserts alike,
									// then runs the same cleanup as the no-download branch. It
									// adds the kept IDs and the collected errors to syncObsInfo
									// before finishing its own task.
									new Thread("SyncCompletionWaiter") {

										@Override
										public void run()
										{

											Future < ?> future;
											// An insert future is queued before its download task
											// releases its thread, so polling until the queue is
											// empty also covers inserts. Interrupted or failed
											// futures are skipped so that one bad task cannot stop
											// the sync from ending.
											while ((future = tasksFutures.poll()) != null) {
												try {
													future.get();
												} catch (InterruptedException e) {
													// Nothing
												} catch (ExecutionException e) {
													// Nothing
												}
											}

											recognitionEnabled = true;

											// Contexts missing from downloadedModels are passed
											// for removal first, and then the newly loaded ones
											// are refreshed.
											ContextController.getInstance().removeUnnecessaryContexts(downloadedModels);
											ContextController.getInstance().refreshContexts(loadedModels);

											SDKController.getInstance().save();

											SensorController.getInstance().setAutosave(true);

											currentFolder = null;

											if (ctrlPROXIMITY != null) {
												ctrlPROXIMITY.setBlockStarting(false);
												ctrlPROXIMITY.startProcessing();
											}
											if (ctrlVIDIBEACON != null) {
												ctrlVIDIBEACON.setBlockStarting(false);
												ctrlVIDIBEACON.startProcessing();
											}
											if (ctrlVISION != null) {
												ctrlVISION.setBlockStarting(false);
												ctrlVISION.startProcessing();
											}

											// Every kept context, whether old or new, is reported
											// to the sync observer as fetched.
											Iterator iterator = downloadedModels.iterator();
											while (iterator.hasNext()) {
												StringBoolUnorderedMapIteratorElement e = (StringBoolUnorderedMapIteratorElement)iterator.next();
												syncObsInfo.fetchedContexts.add(e.getKey());
											}

											if (errors.size() > 0) {
												syncObsInfo.error = "";
												for (String error : errors) {
													syncObsInfo.error += error + "\n";
												}
											}

											SDKController.getInstance().releaseMemory();

											// By now every download entry is already at 100, so
											// this entry completes the table. updateProgress then
											// marks COMPLETED, notifies the sync observer and
											// clears the busy marker.
											taskPRC.put(finalBlock, 100);
											updateProgress();
										}

									}.start();

									// The sync request task is marked finished only after the
									// waiter has started. finalBlock, still at 0, keeps the sync
									// open until cleanup is done.
									taskPRC.put(syncTask, 100);
									updateProgress();

									// Clears the flag under the monitor and wakes every download
									// task waiting in its suspend loop.
									synchronized (VDARRemoteController.this) {
										downloadSuspended = false;
										VDARRemoteController.this.notifyAll();
									}
								} else {
									// Nothing needs downloading, so cleanup runs here on the
									// callback thread, and syncTask reaching 100 completes the
									// sync.
									recognitionEnabled = true;
									ContextController.getInstance().removeUnnecessaryContexts(downloadedModels);
									ContextController.getInstance().refreshContexts(loadedModels);

									SDKController.getInstance().save();

									SensorController.getInstance().setAutosave(true);

									currentFolder = null;

									if (ctrlPROXIMITY != null) {
										ctrlPROXIMITY.setBlockStarting(false);
										ctrlPROXIMITY.startProcessing();
									}
									if (ctrlVIDIBEACON != null) {
										ctrlVIDIBEACON.setBlockStarting(false);
										ctrlVIDIBEACON.startProcessing();
									}
									if (ctrlVISION != null) {
										ctrlVISION.setBlockStarting(false);
										ctrlVISION.startProcessing();
									}

									Iterator iterator = downloadedModels.iterator();
									while (iterator.hasNext()) {
										StringBoolUnorderedMapIteratorElement e = (StringBoolUnorderedMapIteratorElement)iterator.next();
										syncObsInfo.fetchedContexts.add(e.getKey());
									}

									if (errors.size() > 0) {
										syncObsInfo.error = "";
										for (String error : errors) {
											syncObsInfo.error += error + "\n";
										}
									}

									SDKController.getInstance().releaseMemory();

									taskPRC.put(syncTask, 100);
									updateProgress();
								}
							} else if (answerCode == ERROR_NO_RESULT) {
								// No matching contexts: an empty keep list and an empty load list
								// are passed to ContextController.
								StringBoolUnorderedMap emptyMap = new StringBoolUnorderedMap();
								ContextController.getInstance().removeUnnecessaryContexts(emptyMap);
								ContextController.getInstance().refreshContexts(emptyMap);

								SDKController.getInstance().save();

								SensorController.getInstance().setAutosave(true);

								if (ctrlPROXIMITY != null) {
									ctrlPROXIMITY.setBlockStarting(false);
									ctrlPROXIMITY.startProcessing();
								}
								if (ctrlVIDIBEACON != null) {
									ctrlVIDIBEACON.setBlockStarting(false);
									ctrlVIDIBEACON.startProcessing();
								}
								if (ctrlVISION != null) {
									ctrlVISION.setBlockStarting(false);
									ctrlVISION.startProcessing();
								}
								taskPRC.put(syncTask, 100);
								updateProgress();
							} else {

								// Any other status, including a missing one, fails the sync with a
								// generic message. The local contexts stay unchanged.
								VDARSDKController.log(Log.ERROR, TAG, "Error from the server: " + answerCode);
								syncObsInfo.status = ObserverUpdateInfo.COMPLETED;
								syncObsInfo.error = Translator.translate("Error while downloading some of the content.") + "Bad server answer";
								taskPRC.put(syncTask, 100);
								if (ctrlPROXIMITY != null) {
									ctrlPROXIMITY.setBlockStarting(false);
									ctrlPROXIMITY.startProcessing();
								}
								if (ctrlVIDIBEACON != null) {
									ctrlVIDIBEACON.setBlockStarting(false);
									ctrlVIDIBEACON.startProcessing();
								}
								if (ctrlVISION != null) {
									ctrlVISION.setBlockStarting(false);
									ctrlVISION.startProcessing();
								}
								updateProgress();
							}
						} catch (JSONException e) {
							// An answer that is not valid JSON ends the sync the same way as a bad
							// status: it is COMPLETED with an error, and the sensors are
							// restarted.
							VDARSDKController.log(Log.ERROR, TAG, "Bad server answer (not JSON compliant):");
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							Log.d(TAG, d.getContentAsString());
							syncObsInfo.status = ObserverUpdateInfo.COMPLETED;
							syncObsInfo.error = Translator.translate("Error while downloading some of the content.") + "Bad server answer";
							if (ctrlPROXIMITY != null) {
								ctrlPROXIMITY.setBlockStarting(false);
								ctrlPROXIMITY.startProcessing();
							}
							if (ctrlVIDIBEACON != null) {
								ctrlVIDIBEACON.setBlockStarting(false);
								ctrlVIDIBEACON.startProcessing();
							}
							if (ctrlVISION != null) {
								ctrlVISION.setBlockStarting(false);
								ctrlVISION.startProcessing();
							}
							taskPRC.put(syncTask, 100);
							updateProgress();
						}

					}
				} else if (d.getStatus() != VDARDownload.DOWNLOADING) {
					// Transport errors (CANCELLED or ERROR) end the sync with the downloader's message.
					// Local contexts stay unchanged.
					if (d.getStatus() == VDARDownload.CANCELLED || d.getStatus() == VDARDownload.ERROR) {
						syncObsInfo.status = ObserverUpdateInfo.COMPLETED;
						syncObsInfo.error = Translator.translate("Error while downloading some of the content.") + d.getErrorMessage();
						taskPRC.put(syncTask, 100);
						updateProgress();
						if (ctrlPROXIMITY != null) {
							ctrlPROXIMITY.setBlockStarting(false);
							ctrlPROXIMITY.startProcessing();
						}
						if (ctrlVIDIBEACON != null) {
							ctrlVIDIBEACON.setBlockStarting(false);
							ctrlVIDIBEACON.startProcessing();
						}
						if (ctrlVISION != null) {
							ctrlVISION.setBlockStarting(false);
							ctrlVISION.startProcessing();
						}
					}
				}
			}
		});

		// true only means the request was sent. The outcome reaches the observer and the listeners
		// later, through updateProgress.
		return true;
	}

	/**
	 * Fetch the image of a context, given its remote ID on the server. The type
	 * of image can either be normal, thumbnail or tracking.
	 * @param remoteID : The remote id of the context to fetch
	 * @param imageType : The type of image to be fetch, as defined by the VDARModelImageType enum
	 * @param observer
	 */
	void fetchRemoteModelImageAsynchronously(String remoteID, VDARModelImageType imageType, Observer observer)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("", remoteID); // Empty key: the value is sent directly as reqData
		reqParameters.put("classType", "ManageRequest");
		switch (imageType) {
		case VDAR_IMAGE_NORMAL:
			reqParameters.put("requestType", REQUEST_GET_IMAGE_DEVICE_SCREEN + "");
			break;
		case VDAR_IMAGE_THUMBNAIL:
			reqParameters.put("requestType", REQUEST_GET_IMAGE_THUMBNAIL + "");
			break;
		case VDAR_IMAGE_TRACKING:
			reqParameters.put("requestType", REQUEST_GET_TRACKING_REF_IMAGE + "");
			break;
		default:
			break;
		}
		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, false);
		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
		obsInfo.status = ObserverUpdateInfo.IN_PROGRESS;
		try {
			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {
						obsInfo.status = ObserverUpdateInfo.COMPLETED;
						// result holds the raw downloaded content. For this request the answer's
						// status field is not checked.
						obsInfo.result = d.getContent();
						observer.update(VDARRemoteController.this, obsInfo);
					} else if (d.getStatus() == VDARDownload.DOWNLOADING) {
						if (observer != null) {
							obsInfo.progress = d.getProgress();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						if (observer != null) {
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obsInfo.error = Translator.translate("Error while getting the model image thumbnail: Invalid image.");
							observer.update(VDARRemoteController.this, obsInfo);
						}
					}

				}
			});
		} catch (MalformedURLException e1) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while fetching remote context due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching remote context due to bad remote API server URL.";
			observer.update(VDARRemoteController.this, obsInfo);
		}
	}

	/**
	 * Send beacon data as an http params
	 * @param beaconData
	 * @param beaconSerial
	 */
	void sendBeaconData(String beaconData, String beaconSerial)
	{

		// Uses the path-style base, with the serial as the last segment, and sends date (Unix
		// seconds) and msg as plain form fields rather than as a buildRequest payload.
		String url = onServer(NEW_API_SERVER + "beacondetection/" + beaconSerial);

		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		final HashMap<String, String > reqString = new HashMap<String, String>();
		reqString.put("date", (new Date().getTime() / 1000) + "");
		reqString.put("msg", beaconData);

		try {
			VDARDownload.createDownloader(new URL(url), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						// Fire and forget: a failure is only logged.
						VDARSDKController.log(Log.ERROR, TAG, "Unable to send beacon data: " + d.getErrorMessage());
					}
				}
			});
		} catch (MalformedURLException e1) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while sending beacon data due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
		}
	}

	/**
	 * Downloads one named file of a context straight into outputFile. On completion, result stays
	 * null and error carries whatever message the downloader has, so callers read the outcome from
	 * the file.
	 */
	void fetchModelFileAsynchronously(String remoteID, String filename, File outputFile, final Observer observer)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();

		reqData.put("remoteID", remoteID);
		reqData.put("filename", filename);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_GET_MODEL_METADATA_FILE + "");
		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, false);

		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
		obsInfo.status = ObserverUpdateInfo.IN_PROGRESS;

		try {
			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, outputFile, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{
					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {
						if (observer != null) {
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obsInfo.result = null;
							obsInfo.error = d.getErrorMessage();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					} else if (d.getStatus() == VDARDownload.DOWNLOADING) {
						if (observer != null) {
							obsInfo.progress = d.getProgress();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						if (observer != null) {
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obsInfo.error = Translator.translate("Error while downloading some of the content.") + " "
									+ d.getErrorMessage();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					}
				}
			});
		} catch (MalformedURLException e1) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while fetching remote context due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching remote context due to bad remote API server URL.";
			observer.update(VDARRemoteController.this, obsInfo);
		}

	}

	/**
	 * Public entry for downloading one context. It shares the download pool, the progress table
	 * and the insert thread with the sync.
	 */
	public void fetchRemoteModelAsynchronously(final String remoteID, final Observer observer)
	{
		fetchRemoteModelAsynchronously(remoteID, observer, false);
	}

	/**
	 * Queues a task that downloads the context package into a temp file and then hands the file to
	 * the insert thread. The task's taskPRC entry runs up to 95 during the transfer, drops to 90
	 * on arrival and reaches 100 once the insert ends.
	 */
	private void fetchRemoteModelAsynchronously(final String remoteID, final Observer observer, final boolean deferIndexComputations)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		// Shared by the download thread, which waits on it in addNewRemoteTask, and by the
		// transfer callback, which notifies it once the transfer ends.
		final Object lockObject = new Object();

		final RunnableID r = new RunnableID() {
			@Override
			public void run(final int taskID)
			{
				// Waits while a sync is still queueing its downloads. wait releases the
				// controller's monitor so the sync callback can clear the flag.
				synchronized (VDARRemoteController.this) {
					while (downloadSuspended) {
						try {
							VDARRemoteController.this.wait();
						} catch (InterruptedException e) {
							// Nothing
						}
					}
				}

				VDARSDKController.log(Log.INFO, TAG, "Starting to download context " + remoteID + "...");

				HashMap<String, Object> reqParameters = new HashMap<String, Object>();
				HashMap<String, Object> reqData = new HashMap<String, Object>();
				reqData.put("id", remoteID);

				reqParameters.put("classType", "ManageRequest");
				reqParameters.put("requestType", REQUEST_GET_MODEL_PACKAGE + "");
				HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);

				final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
				obsInfo.status = ObserverUpdateInfo.IN_PROGRESS;

				final File output = createTempFile();

				// Without a temp file, the task ends at 100 without starting a download, so
				// addNewRemoteTask sees 100 and does not wait.
				if (output == null) {
					if (observer != null) {
						obsInfo.status = ObserverUpdateInfo.COMPLETED;
						obsInfo.error = "Unable to create temporary file for context download. It seems that the device is running out of space.";
						observer.update(VDARRemoteController.this, obsInfo);
					}
					taskPRC.put(taskID, 100);
					updateProgress();
				} else {
					URL url;
					try {
						url = new URL(getRemoteAPIServer());
					} catch (MalformedURLException e1) {
						VDARSDKController.log(Log.ERROR, TAG, "Error while fetching remote context due to bad remote API server URL:");
						VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
						obsInfo.status = ObserverUpdateInfo.COMPLETED;
						obsInfo.error = "Error while fetching remote context due to bad remote API server URL.";
						observer.update(VDARRemoteController.this, obsInfo);
						taskPRC.put(taskID, 100);
						updateProgress();
						return;
					}
					VDARDownload.createDownloader(url, reqString, output, new Observer() {

						@Override
						public void update(Observable observable, Object data)
						{

							VDARDownload d = (VDARDownload)observable;
							// The transfer is complete: progress is set to 90 until insertion
							// finishes, whatever the last transfer report was.
							if (d.getStatus() == VDARDownload.COMPLETE) {
								obsInfo.progress = 90;
								taskPRC.put(taskID, 90);
								updateProgress();

								VDARSDKController.log(Log.INFO, TAG, "Context " + remoteID + " downloaded. Inserting...");
								if (observer != null) {
									observer.update(VDARRemoteController.this, obsInfo);
								}

								// The insert is queued before the download thread is released, so
								// a sync waiter draining tasksFutures still finds and waits for
								// it.
								tasksFutures.add(insertTasks.submit(new Runnable() {

									@Override
									public void run()
									{
										try {

											// A separate lock from the outer one: the insert
											// thread waits on it until addContext's completion
											// Runnable has run.
											final Object lockObject = new Object();

											// The completion Runnable deletes the temp file,
											// reports the ID as fetched, finishes the task at 100
											// and wakes the insert thread.
											boolean ret = ContextController.getInstance().addContext(output.getAbsolutePath(), remoteID,
													new Runnable() {

												@Override
												public void run()
												{
													output.delete();
													VDARSDKController.log(Log.INFO, TAG, "Context " + remoteID
															+ " downloaded and inserted.");
													obsInfo.progress = 100;
													if (observer != null) {
														obsInfo.status = ObserverUpdateInfo.COMPLETED;
														obsInfo.fetchedContexts.add(remoteID);
														observer.update(VDARRemoteController.this, obsInfo);
													}
													taskPRC.put(taskID, 100);
													updateProgress();

													synchronized (lockObject) {
														lockObject.notify();
													}
												}
											});

											if (SDKController.getInstance().getCurrentApplicationState() != SDKController.ApplicationState.ACTIVE_IN_FOREGROUND_AR_VIEW_SHOWN) {
												VDARSDKController.getInstance().runInRenderingThread(new Runnable() {

													@Override
													public void run()
													{
														RenderingEngine.getInstance().runFor(1000L);
													}
												});

											}

											// A refused insert reports COMPLETED with an empty
											// fetchedContexts, which the sync observer counts as
											// an error.
											if (ret == false) {
												output.delete();
												VDARSDKController.log(Log.ERROR, TAG, "Error while inserting context " + remoteID);
												obsInfo.progress = 100;
												if (observer != null) {
													obsInfo.status = ObserverUpdateInfo.COMPLETED;
													obsInfo.fetchedContexts.clear();
													obsInfo.error = Translator.translate("Unable to insert model: ") + "Internal error";
													observer.update(VDARRemoteController.this, obsInfo);
												}
												taskPRC.put(taskID, 100);
												updateProgress();

											}

											// A refused insert has no completion callback to wait for
											if (ret) {
												synchronized (lockObject) {
													try {
														lockObject.wait();
													} catch (InterruptedException e) {
														// Nothing
													}
												}
											}
										} catch (RuntimeException e) {
											output.delete();
											if (observer != null) {
												obsInfo.status = ObserverUpdateInfo.COMPLETED;
												obsInfo.error = Translator.translate("Unable to insert model: ") + e.getMessage();
												observer.update(VDARRemoteController.this, obsInfo);
											}
											taskPRC.put(taskID, 100);
											updateProgress();
										}
									}
								}));

								// Frees the download thread now that insertion is queued, so the
								// next waiting download can start.
								synchronized (lockObject) {
									lockObject.notify();
								}

							} else if (d.getStatus() == VDARDownload.DOWNLOADING) {
								float progress = d.getProgress();
								// During the transfer, observer progress covers 0..90 and the
								// table entry covers 0..95. For example, at 60 percent downloaded
								// they read 54 and 57.
								obsInfo.progress = progress / 100 * 90;
								if (observer != null) {
									observer.update(VDARRemoteController.this, obsInfo);
								}
								taskPRC.put(taskID, (int)(progress * 0.95));
								updateProgress();
							} else if (d.getStatus() == VDARDownload.CANCELLED
									|| d.getStatus() == VDARDownload.ERROR) {
								if (observer != null) {
									obsInfo.status = ObserverUpdateInfo.COMPLETED;
									obsInfo.error = Translator.translate("Error while downloading some of the content.") + " "
											+ d.getErrorMessage();
									if (observer != null) {
										observer.update(VDARRemoteController.this, obsInfo);
									}
								}
								// A failed transfer removes the file and ends the task at 100
								// before the download thread is released.
								output.delete();
								taskPRC.put(taskID, 100);
								updateProgress();

								synchronized (lockObject) {
									lockObject.notify();
								}
							}
						}
					});
				}
			}
		};

		addNewRemoteTask(r, lockObject);
	}

	/**
	 * Send an anonymous report to the remote server, giving information about
	 * the current state of the device.
	 * @param report Report to send
	 * @param observer An observer notified on completion
	 */
	void sendDeviceReport(String report, Observer observer)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("report", report);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_DEVICE_INFO_REPORT + "");
		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		try {
			final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();
			// The answer must be JSON with an integer status. On ANSWER_OK, result is the data
			// value as a string; otherwise error is set from the server's error field.
			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {
						String strJSON = d.getContentAsString();
						JSONObject dictAnswer;
						try {
							dictAnswer = new JSONObject(strJSON);
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while sending device report due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							if (observer != null) {
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = "Server bad answer";
								observer.update(VDARRemoteController.this, obsInfo);
							}
							return;
						}
						int answerCode;
						try {
							answerCode = dictAnswer.getInt("status");
						} catch (Exception e3) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while sending device report due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e3));
							if (observer != null) {
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = "Server bad answer";
								observer.update(VDARRemoteController.this, obsInfo);
							}
							return;
						}
						if (answerCode != ANSWER_OK) {
							try {
								VDARSDKController.log(Log.ERROR, TAG,
										"Error while sending device report due to a bad answer of the server: " + "The server returned "
												+ answerCode + ", " + dictAnswer.get("error"));
								if (observer != null) {
									obsInfo.status = ObserverUpdateInfo.COMPLETED;
									obsInfo.error = (String)dictAnswer.get("error");
									observer.update(VDARRemoteController.this, obsInfo);
								}
							} catch (JSONException e) {
								// NTD
							}

						} else {

							if (observer != null) {
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = null;
								try {
									obsInfo.result = dictAnswer.get("data").toString();
								} catch (JSONException e) {
								}
								observer.update(VDARRemoteController.this, obsInfo);
							}
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						VDARSDKController.log(Log.ERROR, TAG, "Unable to send device report: " + d.getErrorMessage());
						if (observer != null) {
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obsInfo.error = d.getErrorMessage();
							observer.update(VDARRemoteController.this, obsInfo);
						}
					}
				}
			});

		} catch (MalformedURLException e1) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while sending device report due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
		}
	}

	/**
	 * Fetches a script by notification ID. On ANSWER_OK, result is the data string, or null when
	 * data is missing or is not a string.
	 */
	void fetchNotificationScriptAsynchronously(String notifID, final Observer observer)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");
		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_NOTIFICATION_SCRIPT + "");

		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("notification", notifID);

		final HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		try {
			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {
						try {
							JSONObject o = new JSONObject(d.getContentAsString());
							int answerCode = 0;
							String script = null;
							try {
								answerCode = o.getInt("status");
							} catch (Exception e1) {
							}
							try {
								script = (String)o.get("data");
							} catch (Exception e1) {
							}

							if (answerCode == ANSWER_OK) {
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.result = script;
								observer.update(VDARRemoteController.this, obsInfo);
							} else {
								VDARSDKController.log(Log.ERROR, TAG, "Error from the server while fetching the notification script: "
										+ answerCode);
								VDARSDKController.log(Log.VERBOSE, TAG, "Answer: " + d.getContentAsString());
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = "Error from the server while fetching notification script: " + answerCode;
								if (observer != null) {
									observer.update(VDARRemoteController.this, obsInfo);
								}
							}
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Bad server answer from server for notification script fetching (not JSON compliant):");
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							Log.d(TAG, d.getContentAsString());
							obsInfo.error = "Bad server answer from server for notification script fetching";
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							if (observer != null) {
								observer.update(VDARRemoteController.this, obsInfo);
							}
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						if (observer != null) {
							VDARSDKController.log(Log.ERROR, TAG, "Unable to get notification script: " + d.getErrorMessage());
							obsInfo.error = "Unable to fetch notification script: " + d.getErrorMessage();
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							if (observer != null) {
								observer.update(VDARRemoteController.this, obsInfo);
							}
						}
					}
				}
			});
		} catch (MalformedURLException e1) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while fetching notification script due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching notification script due to bad remote API server URL.";
			if (observer != null) {
				observer.update(VDARRemoteController.this, obsInfo);
			}
		}
	}

	/*** STATS ***/

	/**
	 * @param remoteID : The remote ID of the context for which a stats should be
	 *          sent
	 */
	void sendDetectionHitForModel(String remoteID)
	{

		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("publicID", remoteID);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_STATS_MODEL_DETECTED + "");

		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		try {

			// Fire and forget: the answer is parsed only to log a bad or non-OK reply.
			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {

						String strJSON = d.getContentAsString();
						JSONObject dictAnswer;
						try {
							dictAnswer = new JSONObject(strJSON);
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG, "Error while sending hit due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						int answerCode;
						try {
							answerCode = dictAnswer.getInt("status");
						} catch (Exception e) {
							VDARSDKController.log(Log.ERROR, TAG, "Error while sending hit due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						if (answerCode != ANSWER_OK) {
							try {
								VDARSDKController.log(Log.ERROR, TAG,
										"Error while sending hit due to a bad answer of the server: " + "The server returned " + answerCode
										+ ", " + dictAnswer.get("error"));
							} catch (JSONException e) {
								// NTD
							}

						} else {
							// NTD
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						VDARSDKController.log(Log.ERROR, TAG, "Unable to send context detection hit: " + d.getErrorMessage());
					}
				}
			});
		} catch (MalformedURLException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while sending context hit due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
		}

	}

	/**
	 * Sends a named journal event with its parameter string. The answer is only checked so that
	 * errors can be logged.
	 */
	void sendJournalEvent(String eventName, String eventParameters)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("eventName", eventName);
		reqData.put("eventParameters", eventParameters);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_ADD_JOURNAL_EVENT + "");

		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		try {

			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {

						String strJSON = d.getContentAsString();
						JSONObject dictAnswer;
						try {
							dictAnswer = new JSONObject(strJSON);
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG, "Error while sending journal event due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						int answerCode;
						try {
							answerCode = dictAnswer.getInt("status");
						} catch (Exception e) {
							VDARSDKController.log(Log.ERROR, TAG, "Error while sending journal event due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						if (answerCode != ANSWER_OK) {
							try {
								VDARSDKController.log(Log.ERROR, TAG, "Error while sending journal event due to a bad answer of the server: "
										+ "The server returned " + answerCode + ", " + dictAnswer.get("error"));
							} catch (JSONException e) {
								// NTD
							}

						} else {
							// NTD
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						VDARSDKController.log(Log.ERROR, TAG, "Unable to send journal event: " + d.getErrorMessage());
					}
				}
			});
		} catch (MalformedURLException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while sending journal event due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Reports a QR code detection by its URL. The answer is only checked so that errors can be
	 * logged.
	 */
	void sendDetectionHitForQRCode(String url)
	{

		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		if (url == null)
			return;

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("url", url);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_STATS_QRCODE_DETECTED + "");

		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		try {

			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {

						String strJSON = d.getContentAsString();
						JSONObject dictAnswer;
						try {
							dictAnswer = new JSONObject(strJSON);
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while sending QRCode hit due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						int answerCode;
						try {
							answerCode = dictAnswer.getInt("status");
						} catch (Exception e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while sending QRCode hit due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						if (answerCode != ANSWER_OK) {
							try {
								VDARSDKController.log(Log.ERROR, TAG,
										"Error while sending QRCode hit due to a bad answer of the server: " + "The server returned "
												+ answerCode + ", " + dictAnswer.get("error"));
							} catch (JSONException e) {
								// NTD
							}

						} else {
							// NTD
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						VDARSDKController.log(Log.ERROR, TAG, "Unable to send QRCode detection hit: " + d.getErrorMessage());
					}
				}
			});
		} catch (MalformedURLException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while sending QRCode hit due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
		}

	}

	/*** OTHERS ***/

	/**
	 * Send the registration token of the device in order to receive notifications.
	 * @param regID the cloud service registration token. Cloud services allow to deliver push notification
	 * to a specific device.
	 * @param obs the observer notified on completion, can be null
	 */
	void sendDeviceNotificationRegistrationID(String regID, final Observer obs)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");
		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		// A null token is sent as an empty string instead.
		if (regID == null) {
			regID = "";
		}
		String s1 = regID;

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("token", s1);
		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_REGISTER_REMOTE_NOTIFICATION + "");

		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		try {
			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {

						String strJSON = d.getContentAsString();
						JSONObject dictAnswer;
						try {
							dictAnswer = new JSONObject(strJSON);
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while registering device notification due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							if (obs != null) {
								obsInfo.error = "Error while registering device notification due to a bad answer of the server: "
										+ strJSON;
								// Each path that reaches the observer sets progress 100 and
								// COMPLETED with a null result. error is null only on ANSWER_OK.
								obsInfo.progress = 100;
								obsInfo.result = null;
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obs.update(VDARRemoteController.this, obsInfo);
							}
							return;
						}
						int answerCode;
						try {
							answerCode = dictAnswer.getInt("status");
						} catch (Exception e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while registering device notification due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							if (obs != null) {
								obsInfo.error = "Error while registering device notification due to a bad answer of the server: "
										+ strJSON;
								obsInfo.progress = 100;
								obsInfo.result = null;
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obs.update(VDARRemoteController.this, obsInfo);
							}
							return;
						}
						if (answerCode != ANSWER_OK) {
							try {
								VDARSDKController.log(Log.ERROR, TAG,
										"Error while registering device notification due to a bad answer of the server: "
												+ "The server returned " + answerCode + ", " + dictAnswer.get("error"));
								if (obs != null) {
									obsInfo.error = "Error while registering device notification due to a bad answer of the server: "
											+ "The server returned " + answerCode + ", " + dictAnswer.get("error");
									obsInfo.progress = 100;
									obsInfo.result = null;
									obsInfo.status = ObserverUpdateInfo.COMPLETED;
									obs.update(VDARRemoteController.this, obsInfo);
								}
							} catch (JSONException e) {
								// NTD
							}

						} else {
							if (obs != null) {
								obsInfo.error = null;
								obsInfo.progress = 100;
								obsInfo.result = null;
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obs.update(VDARRemoteController.this, obsInfo);
							}
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						VDARSDKController.log(Log.ERROR, TAG, "Unable to register device notification: " + d.getErrorMessage());
						if (obs != null) {
							obsInfo.error = d.getErrorMessage();
							obsInfo.progress = 100;
							obsInfo.result = null;
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							obs.update(VDARRemoteController.this, obsInfo);
						}
					}
				}
			});
		} catch (MalformedURLException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while registering device notification due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			if (obs != null) {
				obsInfo.error = "Error while registering device notification due to bad remote API server URL";
				obsInfo.progress = 100;
				obsInfo.result = null;
				obsInfo.status = ObserverUpdateInfo.COMPLETED;
				obs.update(VDARRemoteController.this, obsInfo);
			}
		}
	}

	/**
	 * Send application runtime as a STAT.
	 * @param runtime The runtime of the app in seconds
	 * @param startDate The starting date of this runtime
	 */
	void sendRuntimeForApp(long runtime, Date startDate)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		if (startDate == null) {
			return;
		}

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		// startDate is sent in ISO form with a numeric offset, and runtime as a decimal string.
		String formatted = formatter_iso.format((startDate));
		reqData.put("runtime", runtime + "");
		reqData.put("startDate", formatted);

		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_STATS_APPLICATION_RUN_TIME + "");

		HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		try {

			VDARDownload.createDownloader(new URL(getRemoteAPIServer()), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {

						String strJSON = d.getContentAsString();
						JSONObject dictAnswer;
						try {
							dictAnswer = new JSONObject(strJSON);
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while sending runtime app hit due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						int answerCode;
						try {
							answerCode = dictAnswer.getInt("status");
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Error while sending runtime app hit due to a bad answer of the server: ");
							Log.d(TAG, strJSON);
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							return;
						}
						if (answerCode != ANSWER_OK) {
							try {
								VDARSDKController.log(Log.ERROR, TAG,
										"Error while sending runtime app hit due to a bad answer of the server: "
												+ "The server returned " + answerCode + ", " + dictAnswer.get("error"));
							} catch (JSONException e) {
								// NTD
							}

						} else {
							// NTD
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						VDARSDKController.log(Log.ERROR, TAG, "Unable to send runtime app detection hit: " + d.getErrorMessage());
					}
				}
			});
		} catch (MalformedURLException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while sending runtime app hit due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * Send an online recognition request
	 */
	void performOnlineQuery(final OnlineQuery query)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		// Only one query is in flight at a time. The flag is tested and set under the controller's
		// monitor, and the ending paths below clear it.
		synchronized (this) {
			if (query == null || performingOnlineQuery) {
				return;
			}
			performingOnlineQuery = true;
		}

		// The query is sent as raw compressed bytes with an octet-stream content type, not as a
		// buildRequest form.
		byte[] cmp = query.getCompressedVersion();
		final ByteArrayInputStream data = new ByteArrayInputStream(cmp);

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-type", "application/octet-stream");

		// A forced cloud-recognition language, when one is set, replaces the phone language in
		// Accept-Language.
		String forcedLanguage = VDARSDKController.getInstance().getCloudRecognitionLanguage();
		if (forcedLanguage == null)
		{
			headers.put("Accept-Language", PlatformHelper.getPhoneLanguage());
		}
		else
		{
			headers.put("Accept-Language", forcedLanguage);
		}

		try {
			VDARDownload.createDownloader(
					new URL(onServer(useTestServer ? VISION_QUERY_TEST_SERVER_ENDPOINT : VISION_QUERY_SERVER_ENDPOINT)),
					data,
					cmp.length,
					"POST",
					headers,
					new Observer() {

						@Override
						public void update(Observable observable, Object data)
						{
							VDARDownload d = (VDARDownload)observable;
							if (d.getStatus() == VDARDownload.COMPLETE) {

								boolean sentRequest = false;
								String strJSON = d.getContentAsString();
								JSONObject dictAnswer;
								try {
									dictAnswer = new JSONObject(strJSON);
								} catch (JSONException e) {
									VDARSDKController.log(Log.ERROR, TAG,	"Error while sending online recognition request: ");
									Log.d(TAG, strJSON);
									VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
									synchronized (VDARRemoteController.this) {
										performingOnlineQuery = false;
									}
									return;
								}
								try {
									// Only the first result is used. Its id starts a context
									// download when shouldUpdateContext accepts it with a server
									// date of 0.
									JSONArray arr = dictAnswer.getJSONArray("results");
									if (arr.length() > 0) {
										JSONObject result = arr.getJSONObject(0);
										if (result != null)
										{
											final String s = result.getString("id");
											if (s != null && ContextController.getInstance().shouldUpdateContext(s, 0L))
											{
												// Once a download is started, the flag stays set
												// until that download reports COMPLETED, so no
												// second query runs in the meantime.
												sentRequest = true;
												VDARSDKController.runOnUiThread(new Runnable() {

													@Override
													public void run()
													{
														VDARRemoteController.getInstance().fetchRemoteModelAsynchronously(s, new Observer() {
															@Override
															public void update(Observable observable, Object data)
															{
																ObserverUpdateInfo f = (ObserverUpdateInfo)data;
																if (f.getStatus() == ObserverUpdateInfo.COMPLETED) {
																	synchronized (VDARRemoteController.this) {
																		performingOnlineQuery = false;
																	}
																}
															}
														});
													}
												});
											}
										}
									}
								} catch (JSONException e) {
									VDARSDKController.log(Log.ERROR, TAG,	"Error while sending online recognition request: ");
									Log.d(TAG, strJSON);
									VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
								} finally {
									if (!sentRequest) {
										synchronized (VDARRemoteController.this) {
											performingOnlineQuery = false;
										}
									}
								}
							} else if (d.getStatus() == VDARDownload.CANCELLED
									|| d.getStatus() == VDARDownload.ERROR) {
								VDARSDKController.log(Log.ERROR, TAG, "Error while sending online recognition request: " + d.getErrorMessage());
								synchronized (VDARRemoteController.this) {
									performingOnlineQuery = false;
								}
							}
						}
					}
					, 5000);
		} catch (MalformedURLException e) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while sending runtime app hit due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
			synchronized (this) {
				performingOnlineQuery = false;
			}
		}

	}

	/*** SINGLETON ***/

	/**
	 * Obtain the instance of VDARRemoteController
	 * @return the singleton VDARRemoteController object
	 */
	public final static VDARRemoteController getInstance()
	{
		// Double-checked locking. If the constructor throws because the SDK controller is missing,
		// instance stays null and the next call tries again.
		if (instance == null) {
			synchronized (VDARRemoteController.class) {
				if (instance == null) {
					instance = new VDARRemoteController();
				}
			}
		}
		return instance;
	}

	/**
	 * Send a request to the server to fetch a certificate.
	 * @param csr The CSR to be signed
	 * @param observer the function that receives updates (failure or success) of the operation
	 */
	void fetchRemoteCertificateSignatureAsynchronously(String csr, final Observer observer)
	{
		if (VDARSDKController.getInstance() == null)
			throw new RuntimeException("The VDARSDKController should be started before using VDARRemoteController");

		HashMap<String, Object> reqParameters = new HashMap<String, Object>();
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("certificateRequest", csr);

		reqParameters.put("classType", "ManageRequest");
		reqParameters.put("requestType", REQUEST_CERTIFICATE_SIGNATURE + "");

		final HashMap<String, String > reqString = buildRequest(reqParameters, reqData, true);
		final ObserverUpdateInfo obsInfo = new ObserverUpdateInfo();

		try {
			// This request always goes to the default or test API server (on the server setting)
			// and ignores remoteAPIServer.
			VDARDownload.createDownloader(new URL(onServer(useTestServer ? TEST_DEFAULT_REMOTE_API_SERVER : DEFAULT_REMOTE_API_SERVER)), reqString, null, new Observer() {

				@Override
				public void update(Observable observable, Object data)
				{

					VDARDownload d = (VDARDownload)observable;
					if (d.getStatus() == VDARDownload.COMPLETE) {
						try {
							JSONObject o = new JSONObject(d.getContentAsString());
							int answerCode = 0;
							String base64String = null;
							try {
								answerCode = o.getInt("status");
							} catch (JSONException e1) {
							}
							try {
								base64String = (String)o.get("data");
							} catch (Exception e1) {
							}

							// Success needs ANSWER_OK and a non-empty data string. That string is
							// Base64-decoded with default flags, and the bytes become result.
							if (answerCode == ANSWER_OK && base64String != null && base64String.length() > 0) {
								byte[] dataByte = Base64.decode(base64String, Base64.DEFAULT);
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.result = dataByte;
								observer.update(VDARRemoteController.this, obsInfo);
							} else {
								VDARSDKController.log(Log.ERROR, TAG,
										"Error from the server while fetching certificate: " + answerCode);
								VDARSDKController.log(Log.VERBOSE, TAG, "Answer: " + d.getContentAsString());
								obsInfo.status = ObserverUpdateInfo.COMPLETED;
								obsInfo.error = "Error from the server while fetching certificate: " + answerCode;
								if (observer != null) {
									observer.update(VDARRemoteController.this, obsInfo);
								}
							}
						} catch (JSONException e) {
							VDARSDKController.log(Log.ERROR, TAG,
									"Bad server answer from server for certificate fetching (not JSON compliant):");
							VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e));
							Log.d(TAG, d.getContentAsString());
							obsInfo.error = "Bad server answer from server for certificate fetching";
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							if (observer != null) {
								observer.update(VDARRemoteController.this, obsInfo);
							}
						}
					} else if (d.getStatus() == VDARDownload.CANCELLED
							|| d.getStatus() == VDARDownload.ERROR) {
						if (observer != null) {
							VDARSDKController.log(Log.ERROR, TAG, "Unable to get certificate: " + d.getErrorMessage());
							obsInfo.error = "Unable to fetch certificate: " + d.getErrorMessage();
							obsInfo.status = ObserverUpdateInfo.COMPLETED;
							if (observer != null) {
								observer.update(VDARRemoteController.this, obsInfo);
							}
						}
					}
				}
			});
		} catch (MalformedURLException e1) {
			VDARSDKController.log(Log.ERROR, TAG, "Error while fetching certificate due to bad remote API server URL:");
			VDARSDKController.log(Log.ERROR, TAG, Log.getStackTraceString(e1));
			obsInfo.status = ObserverUpdateInfo.COMPLETED;
			obsInfo.error = "Error while fetching certificate due to bad remote API server URL.";
			if (observer != null) {
				observer.update(this, obsInfo);
			}
		}
	}

	/**
	 * Selects the requestType used by fetchRemoteModelImageAsynchronously: NORMAL maps to the
	 * device-screen image, THUMBNAIL to the thumbnail and TRACKING to the tracking reference
	 * image.
	 */
	enum VDARModelImageType
	{
		VDAR_IMAGE_THUMBNAIL,
		VDAR_IMAGE_NORMAL,
		VDAR_IMAGE_TRACKING,
	}
}
