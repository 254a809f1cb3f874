/*
 * Stand-in for the native engine libVDARSDKEngine, which is not part of this tree and is not rebuilt
 * here. It offers, as plain static Java methods, exactly what the SWIG proxies of this package call.
 * It keeps what the Java side needs to run: handles for its objects, containers that really hold their
 * items, installed context packages (the stand-ins' plain zip format: one context.json and the
 * context's files), journal, rendering and sensor events for the Java directors, bookmarks, GPS points
 * and code recognition (ZXing over a frame's luminance). Rendering, pose and image processing are
 * no-ops or defaults; the licence is never valid.
 */
package com.ixtanix.android.vdarsdk.jni;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VDARSDKEngineJNI {
  /** The engine calls that a caller may want to observe, as "name(arg, ..)", in order. */
  public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

  private static final Map<Long, Object> heap = new ConcurrentHashMap<>();
  private static final AtomicLong lastHandle = new AtomicLong(0x1000);
  private static final Map<String, Long> singletons = new ConcurrentHashMap<>();

  static final int IN_CONTEXT = 1, OUT_CONTEXT = 2, NOTIFICATION_POSTED = 9;
  static final int DETECTED = 25, LOST = 26, PROXIMITY_CHANGED = 27;
  static final int SENSOR_PROXIMITY = 0, SENSOR_VISION = 1, SENSOR_VIDIBEACON = 2;
  static final String SPECIAL_CODE_PREFIX = "vdarsdk://";

  private static final Map<Integer, List<JournalCallbackJava>> journalCallbacks = new ConcurrentHashMap<>();
  private static final Map<Integer, List<SensorCallbackJava>> sensorCallbacks = new ConcurrentHashMap<>();
  private static final List<RenderingCallbackJava> renderingCallbacks = new CopyOnWriteArrayList<>();
  private static final Map<String, Long> sensors = new ConcurrentHashMap<>();
  private static final Set<String> bookmarks = Collections.synchronizedSet(new LinkedHashSet<String>());
  private static final Set<String> ignoredContexts = Collections.synchronizedSet(new LinkedHashSet<String>());
  private static final List<Long> pendingNotifications = new CopyOnWriteArrayList<>();
  private static final List<Long> recognizedCodes = new CopyOnWriteArrayList<>();
  private static final ReentrantLock engineLock = new ReentrantLock();
  private static volatile String databasePath = System.getProperty("java.io.tmpdir");
  private static volatile String activeContext;
  private static volatile int applicationState;

  /** A native object's plain fields. */
  static class Struct extends HashMap<String, Object> {
    Struct(Object... keyValues) {
      for (int i = 0; i + 1 < keyValues.length; i += 2) put((String) keyValues[i], keyValues[i + 1]);
    }
  }

  /** An iterator keeps its collection itself: the owning proxy may be finalized mid-loop. */
  static class Iter {
    final List<Object> items;
    final Map<String, Object> map;
    int index;

    Iter(List<Object> items, Map<String, Object> map) {
      this.items = items;
      this.map = map;
    }
  }

  static long alloc(Object o) {
    long handle = lastHandle.incrementAndGet();
    heap.put(handle, o);
    return handle;
  }

  @SuppressWarnings("unchecked")
  static <T> T obj(long handle) {
    return (T) heap.get(handle);
  }

  static void free(long handle) {
    heap.remove(handle);
  }

  static long single(String name) {
    return singletons.computeIfAbsent(name, n -> alloc(new Struct()));
  }

  static void record(String name, Object... args) {
    StringBuilder b = new StringBuilder(name).append('(');
    for (int i = 0; i < args.length; i++) {
      if (i > 0) b.append(", ");
      b.append(args[i] instanceof byte[] ? Arrays.toString((byte[]) args[i]) : args[i] instanceof float[] ? Arrays.toString((float[]) args[i]) : args[i]);
    }
    calls.add(b.append(')').toString());
  }

  static Struct fields(long handle) {
    Object o = heap.get(handle);
    if (o instanceof Struct) return (Struct) o;
    Struct s = new Struct();
    if (handle != 0 && o == null) heap.put(handle, s);
    return s;
  }

  @SuppressWarnings("unchecked")
  static <T> T field(long handle, String name, T def) {
    Struct s = fields(handle);
    synchronized (s) {
      Object v = s.get(name);
      return v == null ? def : (T) v;
    }
  }

  static void setField(long handle, String name, Object value) {
    Struct s = fields(handle);
    synchronized (s) {
      s.put(name, value);
    }
  }

  /** A sub-object of a native object, the same handle every time. */
  static long sub(long handle, String name) {
    Struct s = fields(handle);
    synchronized (s) {
      Object h = s.get("@" + name);
      if (h == null) s.put("@" + name, h = alloc(new Struct()));
      return (Long) h;
    }
  }

  static long copy(long handle) {
    if (handle == 0) return 0;
    Object o = heap.get(handle);
    return alloc(o instanceof Struct ? new Struct() {{ putAll((Struct) o); }} : o);
  }

  @SuppressWarnings("unchecked")
  static List<Object> list(long handle) {
    Object o = heap.get(handle);
    if (o instanceof List) return (List<Object>) o;
    List<Object> l = Collections.synchronizedList(new ArrayList<>());
    heap.put(handle, l);
    return l;
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> map(long handle) {
    Object o = heap.get(handle);
    if (o instanceof Map && !(o instanceof Struct)) return (Map<String, Object>) o;
    Map<String, Object> m = Collections.synchronizedMap(new LinkedHashMap<>());
    heap.put(handle, m);
    return m;
  }

  static long newList(List<?> items) {
    return alloc(Collections.synchronizedList(new ArrayList<Object>(items)));
  }

  static long newMap(Map<String, Object> from) {
    return alloc(Collections.synchronizedMap(new LinkedHashMap<>(from)));
  }

  static long iterator(long handle) {
    return alloc(new Iter(list(handle), null));
  }

  static long mapIterator(long handle) {
    Map<String, Object> m = map(handle);
    synchronized (m) {
      return alloc(new Iter(new ArrayList<Object>(m.keySet()), m));
    }
  }

  static boolean hasNext(long handle) {
    Iter it = obj(handle);
    return it.index < it.items.size();
  }

  static Object next(long handle) {
    Iter it = obj(handle);
    return it.items.get(it.index++);
  }

  static long nextEntry(long handle) {
    Iter it = obj(handle);
    String key = (String) it.items.get(it.index++);
    return alloc(new Struct("key", key, "value", it.map.get(key)));
  }

  static void removeCurrent(long handle) {
    Iter it = obj(handle);
    Object item = it.items.remove(--it.index);
    if (it.map != null) it.map.remove(item);
  }

  // ---- contexts: installed packages under the SDK's database folder ----

  static File contextsDir() {
    return new File(databasePath, "contexts");
  }

  static File contextDir(String id) {
    return new File(contextsDir(), id);
  }

  static boolean installed(String id) {
    return id != null && !id.isEmpty() && new File(contextDir(id), "context.json").isFile();
  }

  static JSONObject description(String id) {
    try {
      return new JSONObject(new String(Files.readAllBytes(new File(contextDir(id), "context.json").toPath()), StandardCharsets.UTF_8));
    } catch (Exception e) {
      return new JSONObject();
    }
  }

  static List<String> installedIDs() {
    List<String> ids = new ArrayList<>();
    String[] names = contextsDir().list();
    if (names != null) {
      Arrays.sort(names);
      for (String name : names) if (installed(name)) ids.add(name);
    }
    return ids;
  }

  static List<Object> strings(JSONArray array) {
    List<Object> l = new ArrayList<>();
    for (int i = 0; array != null && i < array.length(); i++) l.add(array.optString(i));
    return l;
  }

  static boolean install(String zipPath, String id) {
    File dir = contextDir(id);
    File tmp = new File(contextsDir(), "." + id + ".tmp");
    deleteTree(tmp);
    tmp.mkdirs();
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(new File(zipPath).toPath()))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        File out = new File(tmp, e.getName());
        if (!out.getCanonicalPath().startsWith(tmp.getCanonicalPath() + File.separator)) return false;
        if (e.isDirectory()) { out.mkdirs(); continue; }
        out.getParentFile().mkdirs();
        Files.copy(in, out.toPath());
      }
    } catch (Exception e) {
      deleteTree(tmp);
      return false;
    }
    if (!new File(tmp, "context.json").isFile()) {
      deleteTree(tmp);
      return false;
    }
    deleteTree(dir);
    return tmp.renameTo(dir);
  }

  static void deleteTree(File f) {
    File[] children = f.listFiles();
    if (children != null) for (File c : children) deleteTree(c);
    f.delete();
  }

  static long newContext(String id) {
    return alloc(new Struct("id", id));
  }

  static String contextId(long handle) {
    return field(handle, "id", "");
  }

  static String quoted(String id) {
    return JSONObject.quote(id);
  }

  // ---- events, made on the caller's thread outside any lock ----

  static void fireJournal(int event, String parameter) {
    record("journal", event, parameter);
    List<JournalCallbackJava> l = journalCallbacks.get(event);
    if (l != null) for (JournalCallbackJava cb : l) cb.run(parameter);
  }

  static void fireRendering(RenderingState state) {
    record("rendering", state);
    for (RenderingCallbackJava cb : renderingCallbacks) cb.run(state, 0, 0);
  }

  static void fireSensor(int event, long sensor) {
    List<SensorCallbackJava> l = sensorCallbacks.get(event);
    if (l != null) for (SensorCallbackJava cb : l) cb.run(new Sensor(sensor, false), EventType.swigToEnum(event));
  }

  static void activate(String id) {
    String previous = activeContext;
    if (previous != null && !previous.equals(id)) fireJournal(OUT_CONTEXT, quoted(previous));
    activeContext = id;
    ignoredContexts.remove(id);
    clearNotifications(id);
    fireJournal(IN_CONTEXT, quoted(id));
    fireRendering(RenderingState.RENDERING_FULL);
  }

  /** A context's pending notifications end once it is opened or ignored. */
  static void clearNotifications(String id) {
    for (long n : pendingNotifications) if (id.equals(field(n, "contextId", ""))) pendingNotifications.remove(n);
  }

  static String linkedContext(String sensorId) {
    for (String id : installedIDs()) if (strings(description(id).optJSONArray("sensors")).contains(sensorId)) return id;
    return "";
  }

  static boolean updateSensor(String id, int type, float rssi, float distance) {
    long h = sensors.computeIfAbsent(id, k -> alloc(new Struct("id", k, "type", type, "fired", false)));
    boolean lost = rssi == -999 && distance == -1;
    String linked = linkedContext(id);
    setField(h, "linked", linked);
    boolean fired = field(h, "fired", false);
    if (!lost) {
      setField(h, "rssi", rssi);
      setField(h, "distance", distance);
    }
    if (lost) {
      if (!fired) return true;
      setField(h, "fired", false);
      setField(h, "rssi", rssi);
      setField(h, "distance", distance);
      fireSensor(LOST, h);
    } else if (fired) {
      fireSensor(PROXIMITY_CHANGED, h);
    } else {
      setField(h, "fired", true);
      fireSensor(DETECTED, h);
      if (!linked.isEmpty() && !ignoredContexts.contains(linked)) postNotification(linked);
    }
    return true;
  }

  static void postNotification(String id) {
    JSONObject d = description(id);
    pendingNotifications.add(alloc(new Struct("contextId", id, "title", d.optString("notifTitle"),
        "message", d.optString("notifMessage"), "date", System.currentTimeMillis())));
    try {
      fireJournal(NOTIFICATION_POSTED, new JSONObject().put("context", id).put("notifTitle", d.optString("notifTitle"))
          .put("notifMessage", d.optString("notifMessage")).toString());
    } catch (org.json.JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  static List<Object> gpsPoints(boolean withDistance, float lat, float lon) {
    List<Object> points = new ArrayList<>();
    for (String id : installedIDs()) {
      JSONArray a = description(id).optJSONArray("gpsPoints");
      for (int i = 0; a != null && i < a.length(); i++) {
        JSONObject p = a.optJSONObject(i);
        float pLat = (float) p.optDouble("lat"), pLon = (float) p.optDouble("lon");
        points.add(alloc(new Struct("lat", pLat, "lon", pLon, "radius", (float) p.optDouble("radius", 0), "label", p.optString("label"),
            "category", p.optString("category"), "contextId", id, "distanceFromCurrentPos", withDistance ? distance(lat, lon, pLat, pLon) : -1f)));
      }
    }
    return points;
  }

  static float distance(float lat1, float lon1, float lat2, float lon2) {
    double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
  }

  // ---- matrices, row-major ----

  static float[] matrix(long handle, int n) {
    Struct s = fields(handle);
    synchronized (s) {
      float[] m = (float[]) s.get("m");
      if (m == null) s.put("m", m = new float[n * n]);
      return m;
    }
  }

  static long newMatrix(float[] m) {
    return alloc(new Struct("m", m));
  }

  static float[] identity(int n) {
    float[] m = new float[n * n];
    for (int i = 0; i < n; i++) m[i * n + i] = 1;
    return m;
  }

  static float[] combine(float[] a, float[] b, float sign) {
    float[] r = new float[a.length];
    for (int i = 0; i < a.length; i++) r[i] = a[i] + sign * b[i];
    return r;
  }

  static float[] scale(float[] a, float k) {
    float[] r = new float[a.length];
    for (int i = 0; i < a.length; i++) r[i] = a[i] * k;
    return r;
  }

  static float[] multiply(float[] a, float[] b, int n) {
    float[] r = new float[n * n];
    for (int i = 0; i < n; i++)
      for (int j = 0; j < n; j++)
        for (int k = 0; k < n; k++) r[i * n + j] += a[i * n + k] * b[k * n + j];
    return r;
  }

  static float[] transpose(float[] a, int n) {
    float[] r = new float[n * n];
    for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) r[j * n + i] = a[i * n + j];
    return r;
  }

  /** Gauss-Jordan elimination: the determinant, and the inverse into inv when it exists. */
  static float determinant(float[] a, int n, float[] inv) {
    double[] m = new double[n * n], r = new double[n * n];
    for (int i = 0; i < n * n; i++) m[i] = a[i];
    for (int i = 0; i < n; i++) r[i * n + i] = 1;
    double det = 1;
    for (int c = 0; c < n; c++) {
      int p = c;
      for (int i = c + 1; i < n; i++) if (Math.abs(m[i * n + c]) > Math.abs(m[p * n + c])) p = i;
      if (m[p * n + c] == 0) return 0;
      if (p != c) {
        det = -det;
        for (int j = 0; j < n; j++) {
          double t = m[c * n + j]; m[c * n + j] = m[p * n + j]; m[p * n + j] = t;
          t = r[c * n + j]; r[c * n + j] = r[p * n + j]; r[p * n + j] = t;
        }
      }
      double d = m[c * n + c];
      det *= d;
      for (int j = 0; j < n; j++) { m[c * n + j] /= d; r[c * n + j] /= d; }
      for (int i = 0; i < n; i++) {
        if (i == c) continue;
        double f = m[i * n + c];
        for (int j = 0; j < n; j++) { m[i * n + j] -= f * m[c * n + j]; r[i * n + j] -= f * r[c * n + j]; }
      }
    }
    if (inv != null) for (int i = 0; i < n * n; i++) inv[i] = (float) r[i];
    return (float) det;
  }

  // ---- codes: the frame's luminance decoded with ZXing ----

  private static final Map<BarcodeFormat, Integer> codeTypes = new EnumMap<>(BarcodeFormat.class);
  static {
    codeTypes.put(BarcodeFormat.EAN_8, 0x0004);
    codeTypes.put(BarcodeFormat.UPC_E, 0x0008);
    codeTypes.put(BarcodeFormat.UPC_A, 0x0020);
    codeTypes.put(BarcodeFormat.EAN_13, 0x0040);
    codeTypes.put(BarcodeFormat.ITF, 0x0400);
    codeTypes.put(BarcodeFormat.CODE_39, 0x0800);
    codeTypes.put(BarcodeFormat.QR_CODE, 0x1000);
  }

  static void recognize(long image) {
    long vision = VisionSensorController_getInstance();
    int mask = field(vision, "mask", 0);
    if (!field(vision, "codes", false) || mask == 0) return;
    List<BarcodeFormat> formats = new ArrayList<>();
    for (Map.Entry<BarcodeFormat, Integer> e : codeTypes.entrySet()) if ((mask & e.getValue()) != 0) formats.add(e.getKey());
    int w = (int) (long) field(image, "width", 0L), h = (int) (long) field(image, "height", 0L);
    byte[] data = field(image, "data", null);
    if (formats.isEmpty() || data == null || w == 0 || h == 0) return;
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    try {
      Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))), hints);
      recognizedCodes.add(alloc(new Struct("data", r.getText(), "type", codeTypes.get(r.getBarcodeFormat()), "quality", 100,
          "special", r.getBarcodeFormat() == BarcodeFormat.QR_CODE && r.getText().startsWith(SPECIAL_CODE_PREFIX))));
    } catch (com.google.zxing.NotFoundException e) {
      // no code in this frame
    }
  }

  static void setImageData(long image, byte[] bytes) {
    byte[] data = field(image, "data", null);
    if (data == null) setField(image, "data", data = new byte[(int) (long) field(image, "width", 0L) * (int) (long) field(image, "height", 0L)]);
    System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, data.length));
  }

  /** A frame is locked on one thread and unlocked on another: a semaphore, not an owned lock. */
  static Semaphore imageLock(long image) {
    Struct s = fields(image);
    synchronized (s) {
      Object l = s.get("lock");
      if (l == null) s.put("lock", l = new Semaphore(1));
      return (Semaphore) l;
    }
  }


  // ---- the SDK ----

  public static boolean SDKController_initialize(String dbPath, String apiKey, boolean background) {
    record("SDKController_initialize", dbPath, apiKey, background);
    databasePath = dbPath;
    contextsDir().mkdirs();
    return true;
  }

  public static long SDKController_getInstance() {
    return single("SDKController");
  }

  public static String SDKController_SDK_VERSION_get() {
    return "7.0.0-standin";
  }

  /** The licence check stays in force: no licence is ever valid here. */
  public static boolean SDKController_isLicenseValid(long self, SDKController obj) {
    return false;
  }

  public static void SDKController_applicationStateChanged(long self, SDKController obj, int state) {
    record("SDKController_applicationStateChanged", state);
    applicationState = state;
  }

  public static int SDKController_getCurrentApplicationState(long self, SDKController obj) {
    return applicationState;
  }

  public static boolean SDKController_save(long self, SDKController obj) {
    record("SDKController_save");
    return true;
  }

  public static void SDKController_processLocalNotification(long self, SDKController obj, String id, String payload) {
    record("SDKController_processLocalNotification", id, payload);
  }

  public static void SDKController_processRemoteNotification(long self, SDKController obj, String id, String script) {
    record("SDKController_processRemoteNotification", id, script);
  }

  public static long SDKController_getEventLoopRuningTime(long self, SDKController obj) {
    return System.currentTimeMillis();
  }

  public static String getPlatformInfo() {
    return "Java engine stand-in (" + System.getProperty("os.arch") + ")";
  }

  public static void setRenderingThread() {
    record("setRenderingThread", Thread.currentThread().getName());
  }

  // ---- contexts ----

  public static long ContextController_getInstance() {
    return single("ContextController");
  }

  public static boolean ContextController_addContext__SWIG_0(long self, ContextController obj, String zipPath, String id) {
    record("ContextController_addContext", zipPath, id);
    return install(zipPath, id);
  }

  /** Installs the package, then runs the callback on another thread once the caller waits for it; a refused package has no callback. */
  public static boolean ContextController_addContext__SWIG_1(long self, ContextController obj, String zipPath, String id, final Runnable callback) {
    boolean ok = ContextController_addContext__SWIG_0(self, obj, zipPath, id);
    if (!ok) return false;
    final Thread caller = Thread.currentThread();
    new Thread(() -> {
      long end = System.currentTimeMillis() + 2000;
      while (caller.getState() != Thread.State.WAITING && caller.getState() != Thread.State.TIMED_WAITING
          && caller.isAlive() && System.currentTimeMillis() < end) Thread.yield();
      callback.run();
    }, "Engine addContext callback").start();
    return ok;
  }

  public static long ContextController_getContext(long self, ContextController obj, String id) {
    return installed(id) ? newContext(id) : 0;
  }

  public static long ContextController_loadContext__SWIG_0(long self, ContextController obj, String id, boolean a, boolean b) {
    return ContextController_getContext(self, obj, id);
  }

  public static long ContextController_loadContext__SWIG_1(long self, ContextController obj, String id, boolean a) {
    return ContextController_getContext(self, obj, id);
  }

  public static long ContextController_loadContext__SWIG_2(long self, ContextController obj, String id) {
    return ContextController_getContext(self, obj, id);
  }

  public static void ContextController_getContextIDs(long self, ContextController obj, long out, StringVector v) {
    list(out).addAll(installedIDs());
  }

  public static long ContextController_getNumberOfContexts(long self, ContextController obj) {
    return installedIDs().size();
  }

  public static boolean ContextController_isValidContextID(long self, ContextController obj, String id) {
    return installed(id);
  }

  public static String ContextController_getContextPath(long self, ContextController obj, String id) {
    return contextDir(id).getPath();
  }

  public static String ContextController_getContextRootPath(long self, ContextController obj) {
    return contextsDir().getPath();
  }

  public static boolean ContextController_shouldUpdateContext(long self, ContextController obj, String id, long lastUpdate) {
    return !installed(id) || description(id).optLong("lastUpdate") < lastUpdate;
  }

  public static boolean ContextController_removeUnnecessaryContexts(long self, ContextController obj, long keep, StringBoolUnorderedMap m) {
    record("ContextController_removeUnnecessaryContexts", map(keep).keySet());
    for (String id : installedIDs()) if (!map(keep).containsKey(id)) deleteTree(contextDir(id));
    return true;
  }

  public static boolean ContextController_removeContext(long self, ContextController obj, String id) {
    boolean was = installed(id);
    deleteTree(contextDir(id));
    return was;
  }

  public static long ContextController_getBookmarks(long self, ContextController obj) {
    return single("Bookmarks");
  }

  public static long ContextController_getJournal(long self, ContextController obj) {
    return single("Journal");
  }

  public static long ContextController_getContextNotifications(long self, ContextController obj) {
    List<Object> copies = new ArrayList<>();
    for (long n : pendingNotifications) copies.add(copy(n));
    return newList(copies);
  }

  public static boolean ContextController_previewContext(long self, ContextController obj, long context, Context c, Observer observer) {
    activate(contextId(context));
    return true;
  }

  public static void ContextController_cancelPreview(long self, ContextController obj) {
    record("ContextController_cancelPreview");
  }

  public static void ContextController_unloadAllNonRootContexts(long self, ContextController obj) {
    record("ContextController_unloadAllNonRootContexts");
    activeContext = null;
  }

  public static void ContextController_unloadAllContexts(long self, ContextController obj) {
    record("ContextController_unloadAllContexts");
    activeContext = null;
  }

  public static boolean ContextController_save(long self, ContextController obj) {
    record("ContextController_save");
    return true;
  }

  public static boolean ContextController_areRootContextsLoaded(long self, ContextController obj) {
    return true;
  }

  public static boolean ContextController_initializeContexts(long self, ContextController obj) {
    return true;
  }

  public static long new_Context(String id, String path) {
    return newContext(id);
  }

  public static boolean Context_hasError(long self, Context obj) {
    return !installed(contextId(self));
  }

  public static boolean Context_load(long self, Context obj) {
    return installed(contextId(self));
  }

  public static boolean Context_run(long self, Context obj) {
    return installed(contextId(self));
  }

  public static void Context_activate(long self, Context obj) {
    if (installed(contextId(self))) activate(contextId(self));
  }

  public static void Context_ignore(long self, Context obj) {
    ignoredContexts.add(contextId(self));
    clearNotifications(contextId(self));
  }

  public static String Context_getContextId(long self, Context obj) {
    return contextId(self);
  }

  public static String Context_getRemoteId(long self, Context obj) {
    return contextId(self);
  }

  public static String Context_getContextPath(long self, Context obj) {
    return contextDir(contextId(self)).getPath();
  }

  public static String Context_getName(long self, Context obj) {
    return description(contextId(self)).optString("name");
  }

  public static String Context_getDesc(long self, Context obj) {
    return description(contextId(self)).optString("description");
  }

  public static String Context_getNotifTitle(long self, Context obj) {
    return description(contextId(self)).optString("notifTitle");
  }

  public static String Context_getNotifMessage(long self, Context obj) {
    return description(contextId(self)).optString("notifMessage");
  }

  public static String Context_getPreviewImageURL(long self, Context obj) {
    return description(contextId(self)).optString("previewImage");
  }

  public static long Context_getLastUpdated(long self, Context obj) {
    return description(contextId(self)).optLong("lastUpdate");
  }

  public static long Context_getContextFiles(long self, Context obj) {
    return newList(strings(description(contextId(self)).optJSONArray("files")));
  }

  public static void Bookmarks_addBookmark(long self, Bookmarks obj, String id) {
    if (installed(id)) bookmarks.add(id);
  }

  public static void Bookmarks_removeBookmark(long self, Bookmarks obj, String id) {
    bookmarks.remove(id);
  }

  public static boolean Bookmarks_isBookmarked(long self, Bookmarks obj, String id) {
    return bookmarks.contains(id);
  }

  public static long Bookmarks_getBookmarks(long self, Bookmarks obj) {
    synchronized (bookmarks) {
      return newList(new ArrayList<>(bookmarks));
    }
  }

  // ---- journal, rendering and the directors ----

  public static void Journal_addJournalCallback(long self, Journal obj, int event, long cb, JournalCallbackJava callback) {
    journalCallbacks.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(callback);
  }

  public static void Journal_removeJournalCallback(long self, Journal obj, int event, long cb, JournalCallbackJava callback) {
    List<JournalCallbackJava> l = journalCallbacks.get(event);
    if (l != null) l.remove(callback);
  }

  public static boolean Journal_isOpen(long self, Journal obj) {
    return true;
  }

  public static long RenderingEngine_getInstance() {
    return single("RenderingEngine");
  }

  public static void RenderingEngine_addRenderingCallback(long self, RenderingEngine obj, long cb, RenderingCallbackJava callback) {
    renderingCallbacks.add(callback);
  }

  public static void RenderingEngine_removeRenderingCallback(long self, RenderingEngine obj, long cb, RenderingCallbackJava callback) {
    renderingCallbacks.remove(callback);
  }

  public static void RenderingEngine_stopAllContent(long self, RenderingEngine obj) {
    record("RenderingEngine_stopAllContent");
    activeContext = null;
    fireRendering(RenderingState.RENDERING_EMPTY);
  }

  public static void RenderingEngine_unloadRenderingData(long self, RenderingEngine obj) {
    record("RenderingEngine_unloadRenderingData");
    fireRendering(RenderingState.RENDERING_EMPTY);
  }

  public static boolean RenderingEngine_runFor__SWIG_0(long self, RenderingEngine obj, long ms, double time) {
    return true;
  }

  public static boolean RenderingEngine_runFor__SWIG_1(long self, RenderingEngine obj, long ms) {
    return true;
  }

  public static boolean RenderingEngine_isRenderingFullscreen(long self, RenderingEngine obj) {
    return false;
  }

  public static float RenderingEngine_nearClippingPlane_get() {
    return 1f;
  }

  public static float RenderingEngine_farClippingPlane_get() {
    return 10000f;
  }

  public static void JournalCallbackJava_director_connect(JournalCallbackJava self, long cPtr, boolean own, boolean weak) {
    heap.put(cPtr, self);
  }

  public static void RenderingCallbackJava_director_connect(RenderingCallbackJava self, long cPtr, boolean own, boolean weak) {
    heap.put(cPtr, self);
  }

  public static void SensorCallbackJava_director_connect(SensorCallbackJava self, long cPtr, boolean own, boolean weak) {
    heap.put(cPtr, self);
  }

  public static void VDARJavaPoseFilter_director_connect(VDARJavaPoseFilter self, long cPtr, boolean own, boolean weak) {
    heap.put(cPtr, self);
  }

  // ---- sensors ----

  public static long SensorController_getInstance() {
    return single("SensorController");
  }

  public static void SensorController_addSensorCallback(long self, SensorController obj, int event, long cb, SensorCallbackJava callback) {
    sensorCallbacks.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(callback);
  }

  public static void SensorController_removeSensorCallback(long self, SensorController obj, int event, long cb, SensorCallbackJava callback) {
    List<SensorCallbackJava> l = sensorCallbacks.get(event);
    if (l != null) l.remove(callback);
  }

  public static long SensorController_getControllerForSensorType(long self, SensorController obj, int type) {
    return type == SENSOR_VISION ? VisionSensorController_getInstance() : single("SensorController" + type);
  }

  /** The contexts of the beacons in range (the beacon's own id when it names no context). */
  public static void SensorController_getNearbyBeacons(long self, SensorController obj, long out, StringVector v) {
    for (Map.Entry<String, Long> e : sensors.entrySet()) {
      String linked = field(e.getValue(), "linked", "");
      if (field(e.getValue(), "fired", false) && (int) field(e.getValue(), "type", 0) != SENSOR_VISION) list(out).add(linked.isEmpty() ? e.getKey() : linked);
    }
  }

  public static boolean SensorController_isContainingBeacons(long self, SensorController obj) {
    for (String id : installedIDs()) if (description(id).optJSONArray("sensors") != null) return true;
    return false;
  }

  public static boolean IBeaconOSLayer_Android_registerSensor(long self, IBeaconOSLayer_Android obj, String id, int major, int minor, boolean canGroup) {
    record("IBeaconOSLayer_Android_registerSensor", id, major, minor, canGroup);
    return true;
  }

  public static boolean IBeaconOSLayer_Android_unregisterSensor(long self, IBeaconOSLayer_Android obj, String id, int major, int minor) {
    record("IBeaconOSLayer_Android_unregisterSensor", id, major, minor);
    return true;
  }

  public static boolean IBeaconOSLayer_Android_updateSensorData(long self, IBeaconOSLayer_Android obj, String id, float rssi, float distance) {
    record("IBeaconOSLayer_Android_updateSensorData", id, rssi, distance);
    return updateSensor(id, SENSOR_PROXIMITY, rssi, distance);
  }

  public static boolean VidiBeaconOSLayer_Android_updateSensorData(long self, VidiBeaconOSLayer_Android obj, String id, float rssi, float distance) {
    record("VidiBeaconOSLayer_Android_updateSensorData", id, rssi, distance);
    return updateSensor(id, SENSOR_VIDIBEACON, rssi, distance);
  }

  public static String Sensor_getID(long self, Sensor obj) {
    return field(self, "id", "");
  }

  public static int Sensor_getType(long self, Sensor obj) {
    return field(self, "type", SENSOR_PROXIMITY);
  }

  public static boolean Sensor_isFired(long self, Sensor obj) {
    return field(self, "fired", false);
  }

  public static String Sensor_getLinkedContextID(long self, Sensor obj) {
    return field(self, "linked", "");
  }

  public static long Sensor_copyAsIBeacon(long self, Sensor obj) {
    return copy(self);
  }

  public static long Sensor_copyAsVidiBeacon(long self, Sensor obj) {
    return copy(self);
  }

  public static long Sensor_copyAsVision(long self, Sensor obj) {
    return copy(self);
  }

  public static float IBeaconSensor_getRSSI(long self, IBeaconSensor obj) {
    return field(self, "rssi", -999f);
  }

  public static float IBeaconSensor_getDistance(long self, IBeaconSensor obj) {
    return field(self, "distance", -1f);
  }

  public static float VidiBeaconSensor_getRSSI(long self, VidiBeaconSensor obj) {
    return field(self, "rssi", -999f);
  }

  public static long GeoSensorController_getInstance() {
    return single("GeoSensorController");
  }

  public static boolean GeoSensorController_isContainingGPSPoints(long self, GeoSensorController obj) {
    return !gpsPoints(false, 0, 0).isEmpty();
  }

  public static float GeoSensorController_computeDistanceBetweenGPSPoints(long self, GeoSensorController obj, float lat1, float lon1, float lat2, float lon2) {
    return distance(lat1, lon1, lat2, lon2);
  }

  public static void GeoSensorController_getNearbyGPSPoints(long self, GeoSensorController obj, long out, GPSPointVector v, float lat, float lon) {
    list(out).addAll(gpsPoints(true, lat, lon));
  }

  public static void GeoSensorController_getGPSPointsInBoundingBox(long self, GeoSensorController obj, long out, GPSPointVector v, float minLat, float minLon, float maxLat, float maxLon) {
    for (Object p : gpsPoints(false, 0, 0)) {
      float lat = field((Long) p, "lat", 0f), lon = field((Long) p, "lon", 0f);
      if (lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon) list(out).add(p);
    }
  }

  public static long new_GPSPoint__SWIG_0(float radius, float lat, float lon, String category, String label, String contextId, float distance) {
    return alloc(new Struct("radius", radius, "lat", lat, "lon", lon, "category", category, "label", label, "contextId", contextId,
        "distanceFromCurrentPos", distance));
  }

  public static long new_GPSPoint__SWIG_1(float radius, float lat, float lon, String category, String label, String contextId) {
    return new_GPSPoint__SWIG_0(radius, lat, lon, category, label, contextId, -1f);
  }

  // ---- vision and codes ----

  public static long VisionSensorController_getInstance() {
    return single("VisionSensorController");
  }

  public static boolean VisionSensorController_initialize(long self, VisionSensorController obj, String a, String b) {
    return true;
  }

  public static void VisionSensorController_setCodeRecognitionState(long self, VisionSensorController obj, boolean on) {
    record("VisionSensorController_setCodeRecognitionState", on);
    setField(self, "codes", on);
  }

  public static void VisionSensorController_setRecognizableCode__SWIG_0(long self, VisionSensorController obj, int mask) {
    record("VisionSensorController_setRecognizableCode", mask);
    setField(self, "mask", mask);
  }

  public static void VisionSensorController_setRecognizableCode__SWIG_1(long self, VisionSensorController obj, int mask) {
    VisionSensorController_setRecognizableCode__SWIG_0(self, obj, mask);
  }

  public static void VisionSensorController_processNewFrame(long self, VisionSensorController obj, long image, VDARImage img, double time, long result, RecognitionResult r) {
    recognize(image);
  }

  public static long VisionSensorController_recognizeCodes(long self, VisionSensorController obj) {
    List<Long> codes = new ArrayList<>(recognizedCodes);
    recognizedCodes.removeAll(codes);
    return newList(codes);
  }

  public static long VisionSensorController_getNbModelsInDB(long self, VisionSensorController obj) {
    return installedIDs().size();
  }

  public static String VisionSensorController_getVidiModulesVersion() {
    return SDKController_SDK_VERSION_get();
  }

  public static void VisionSensorController_lockEngine(long self, VisionSensorController obj) {
    engineLock.lock();
  }

  public static void VisionSensorController_unlockEngine(long self, VisionSensorController obj) {
    engineLock.unlock();
  }

  public static long VisionSensorController_getPoseAggregator(long self, VisionSensorController obj) {
    return single("VDARPoseAggregator");
  }

  public static void VDARPoseAggregator_setPoseFilter(long self, VDARPoseAggregator obj, long filter, VDARPoseFilter f) {
    setField(self, "filter", filter);
  }

  public static long VDARPoseAggregator_getPoseFilter(long self, VDARPoseAggregator obj) {
    return field(self, "filter", 0L);
  }

  public static long VDARPoseAggregator_getCurrentHomography(long self, VDARPoseAggregator obj) {
    return newMatrix(identity(3));
  }

  public static long VDARPoseAggregator_getCurrentPose(long self, VDARPoseAggregator obj) {
    return newMatrix(identity(4));
  }

  public static long new_VDARImage__SWIG_0(long width, long height, boolean a) {
    return alloc(new Struct("width", width, "height", height));
  }

  public static long new_VDARImage__SWIG_1(long width, long height) {
    return new_VDARImage__SWIG_0(width, height, false);
  }

  public static long VDARImage_width(long self, VDARImage obj) {
    return field(self, "width", 0L);
  }

  public static long VDARImage_height(long self, VDARImage obj) {
    return field(self, "height", 0L);
  }

  public static void VDARImage_setData__SWIG_0(long self, VDARImage obj, byte[] data) {
    setImageData(self, data);
  }

  public static void VDARImage_setData__SWIG_1(long self, VDARImage obj, ByteBuffer buffer) {
    ByteBuffer b = buffer.duplicate();
    b.rewind();
    byte[] data = new byte[b.remaining()];
    b.get(data);
    setImageData(self, data);
  }

  public static void VDARImage_setDataNormalArray__SWIG_0(long self, VDARImage obj, byte[] data, int n) {
    setImageData(self, data);
  }

  public static void VDARImage_setDataNormalArray__SWIG_1(long self, VDARImage obj, byte[] data) {
    setImageData(self, data);
  }

  public static void VDARImage_lock(long self, VDARImage obj) {
    imageLock(self).acquireUninterruptibly();
  }

  public static boolean VDARImage_tryLock(long self, VDARImage obj) {
    return imageLock(self).tryAcquire();
  }

  public static void VDARImage_unlock(long self, VDARImage obj) {
    if (imageLock(self).availablePermits() == 0) imageLock(self).release();
  }

  public static String VDARCodeImpl_getCodeData(long self, VDARCodeImpl obj) {
    return field(self, "data", "");
  }

  public static int VDARCodeImpl_getCodeType(long self, VDARCodeImpl obj) {
    return field(self, "type", 0);
  }

  public static int VDARCodeImpl_getQuality(long self, VDARCodeImpl obj) {
    return field(self, "quality", 0);
  }

  public static boolean VDARCodeImpl_isSpecialCode(long self, VDARCodeImpl obj) {
    return field(self, "special", false);
  }

  public static byte[] OnlineQuery_getCompressedVersion(long self, OnlineQuery obj) {
    return field(self, "data", new byte[0]);
  }

  public static boolean OnlineQuery_isValid(long self, OnlineQuery obj) {
    return field(self, "data", null) != null;
  }

  public static long VDARCamera_get() {
    return single("VDARCamera");
  }

  public static int SceneNode_getNodeType(long self, SceneNode obj) {
    return field(self, "nodeType", 1);
  }

  public static long SceneNode_getParentNode(long self, SceneNode obj) {
    return field(self, "parent", 0L);
  }

  // ---- the rest: plain state, or nothing to do without native rendering ----

  public static long AbstractSensorController_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static boolean AbstractSensorController_clearProcessing(long self, AbstractSensorController obj) {
    record("AbstractSensorController_clearProcessing");
    return true;
  }

  public static boolean AbstractSensorController_save(long self, AbstractSensorController obj) {
    record("AbstractSensorController_save");
    return true;
  }

  public static void AbstractSensorController_setBlockStarting(long self, AbstractSensorController obj, boolean block) {
    record("AbstractSensorController_setBlockStarting", block);
  }

  public static boolean AbstractSensorController_startProcessing(long self, AbstractSensorController obj) {
    record("AbstractSensorController_startProcessing");
    return true;
  }

  public static boolean AbstractSensorController_stopProcessing(long self, AbstractSensorController obj) {
    record("AbstractSensorController_stopProcessing");
    return true;
  }

  public static long Bookmarks_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static float BoundingBox_maxX_get(long self, BoundingBox obj) {
    return field(self, "maxX", 0f);
  }

  public static void BoundingBox_maxX_set(long self, BoundingBox obj, float value) {
    setField(self, "maxX", value);
  }

  public static float BoundingBox_maxY_get(long self, BoundingBox obj) {
    return field(self, "maxY", 0f);
  }

  public static void BoundingBox_maxY_set(long self, BoundingBox obj, float value) {
    setField(self, "maxY", value);
  }

  public static float BoundingBox_maxZ_get(long self, BoundingBox obj) {
    return field(self, "maxZ", 0f);
  }

  public static void BoundingBox_maxZ_set(long self, BoundingBox obj, float value) {
    setField(self, "maxZ", value);
  }

  public static float BoundingBox_minX_get(long self, BoundingBox obj) {
    return field(self, "minX", 0f);
  }

  public static void BoundingBox_minX_set(long self, BoundingBox obj, float value) {
    setField(self, "minX", value);
  }

  public static float BoundingBox_minY_get(long self, BoundingBox obj) {
    return field(self, "minY", 0f);
  }

  public static void BoundingBox_minY_set(long self, BoundingBox obj, float value) {
    setField(self, "minY", value);
  }

  public static float BoundingBox_minZ_get(long self, BoundingBox obj) {
    return field(self, "minZ", 0f);
  }

  public static void BoundingBox_minZ_set(long self, BoundingBox obj, float value) {
    setField(self, "minZ", value);
  }

  public static void BoundingBox_reset(long self, BoundingBox obj) {
  }

  public static long ContextController_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void ContextController_cleanContexts(long self, ContextController obj) {
    record("ContextController_cleanContexts");
  }

  public static void ContextController_refreshContexts(long self, ContextController obj, long alreadyLoadedPtr, StringBoolUnorderedMap alreadyLoaded) {
    record("ContextController_refreshContexts", alreadyLoadedPtr, alreadyLoaded);
  }

  public static void ContextController_releaseMemory(long self, ContextController obj) {
    record("ContextController_releaseMemory");
  }

  public static void ContextController_unloadContext__SWIG_0(long self, ContextController obj, String contextId, boolean shouldReloadIfRoot) {
    record("ContextController_unloadContext", contextId, shouldReloadIfRoot);
  }

  public static void ContextController_unloadContext__SWIG_1(long self, ContextController obj, String contextId) {
    record("ContextController_unloadContext", contextId);
  }

  public static boolean ContextNotificationVectorIterator_hasNext(long self, ContextNotificationVectorIterator obj) {
    return hasNext(self);
  }

  public static long ContextNotificationVectorIterator_next_cpp(long self, ContextNotificationVectorIterator obj) {
    return (Long) next(self);
  }

  public static void ContextNotificationVectorIterator_remove(long self, ContextNotificationVectorIterator obj) {
    removeCurrent(self);
  }

  public static void ContextNotificationVector_add(long self, ContextNotificationVector obj, long xPtr, ContextNotification x) {
    list(self).add(copy(xPtr));
  }

  /**
   * Gives the size, while SWIG's std::vector wrapper returns std::vector::capacity, which can be
   * larger after growth or reserve.
   */
  public static long ContextNotificationVector_capacity(long self, ContextNotificationVector obj) {
    return list(self).size();
  }

  public static void ContextNotificationVector_clear(long self, ContextNotificationVector obj) {
    list(self).clear();
  }

  public static long ContextNotificationVector_get(long self, ContextNotificationVector obj, int i) {
    return (Long) list(self).get(i);
  }

  public static boolean ContextNotificationVector_isEmpty(long self, ContextNotificationVector obj) {
    return list(self).isEmpty();
  }

  public static long ContextNotificationVector_iterator(long self, ContextNotificationVector obj) {
    return iterator(self);
  }

  /**
   * Ignores n, while std::vector::reserve raises the capacity to at least n; here capacity always
   * equals size.
   */
  public static void ContextNotificationVector_reserve(long self, ContextNotificationVector obj, long n) {
  }

  public static void ContextNotificationVector_set(long self, ContextNotificationVector obj, int i, long valPtr, ContextNotification val) {
    list(self).set(i, copy(valPtr));
  }

  public static long ContextNotificationVector_size(long self, ContextNotificationVector obj) {
    return list(self).size();
  }

  public static String ContextNotification_contextId_get(long self, ContextNotification obj) {
    return field(self, "contextId", "");
  }

  public static void ContextNotification_contextId_set(long self, ContextNotification obj, String value) {
    setField(self, "contextId", value);
  }

  public static long ContextNotification_date_get(long self, ContextNotification obj) {
    return field(self, "date", 0L);
  }

  public static void ContextNotification_date_set(long self, ContextNotification obj, long value) {
    setField(self, "date", value);
  }

  public static String ContextNotification_message_get(long self, ContextNotification obj) {
    return field(self, "message", "");
  }

  public static void ContextNotification_message_set(long self, ContextNotification obj, String value) {
    setField(self, "message", value);
  }

  public static String ContextNotification_title_get(long self, ContextNotification obj) {
    return field(self, "title", "");
  }

  public static void ContextNotification_title_set(long self, ContextNotification obj, String value) {
    setField(self, "title", value);
  }

  public static long Context_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long Event_getNumberTouches(long self, Event obj) {
    return field(self, "NumberTouches", 0L);
  }

  public static long Event_getTouchedColor(long self, Event obj) {
    return field(self, "TouchedColor", 0L);
  }

  public static void Event_setNumberTouches(long self, Event obj, long nb) {
    setField(self, "NumberTouches", nb);
  }

  public static void Event_setTouchCoordinates(long self, Event obj, long touchIndex, float opengl_x, float opengl_y, float screen_x, float screen_y) {
  }

  public static void Event_setTouchedColor(long self, Event obj, long c) {
    setField(self, "TouchedColor", c);
  }

  public static double Event_timestamp_get(long self, Event obj) {
    return field(self, "timestamp", 0.0);
  }

  public static void Event_timestamp_set(long self, Event obj, double value) {
    setField(self, "timestamp", value);
  }

  public static int Event_type_get(long self, Event obj) {
    return field(self, "type", 0);
  }

  public static void Event_type_set(long self, Event obj, int value) {
    setField(self, "type", value);
  }

  public static boolean FloatVectorIterator_hasNext(long self, FloatVectorIterator obj) {
    return hasNext(self);
  }

  public static float FloatVectorIterator_next_cpp(long self, FloatVectorIterator obj) {
    return (Float) next(self);
  }

  public static void FloatVectorIterator_remove(long self, FloatVectorIterator obj) {
    removeCurrent(self);
  }

  public static void FloatVector_add(long self, FloatVector obj, float x) {
    list(self).add(x);
  }

  /**
   * Gives the size, while std::vector::capacity can exceed it once the vector has grown or been
   * reserved.
   */
  public static long FloatVector_capacity(long self, FloatVector obj) {
    return list(self).size();
  }

  public static void FloatVector_clear(long self, FloatVector obj) {
    list(self).clear();
  }

  public static float FloatVector_get(long self, FloatVector obj, int i) {
    return (Float) list(self).get(i);
  }

  public static boolean FloatVector_isEmpty(long self, FloatVector obj) {
    return list(self).isEmpty();
  }

  public static long FloatVector_iterator(long self, FloatVector obj) {
    return iterator(self);
  }

  /**
   * Ignores n, while std::vector::reserve would raise the capacity to at least n.
   */
  public static void FloatVector_reserve(long self, FloatVector obj, long n) {
  }

  public static void FloatVector_set(long self, FloatVector obj, int i, float val) {
    list(self).set(i, val);
  }

  public static long FloatVector_size(long self, FloatVector obj) {
    return list(self).size();
  }

  public static boolean GPSPointVectorIterator_hasNext(long self, GPSPointVectorIterator obj) {
    return hasNext(self);
  }

  public static long GPSPointVectorIterator_next_cpp(long self, GPSPointVectorIterator obj) {
    return (Long) next(self);
  }

  public static void GPSPointVectorIterator_remove(long self, GPSPointVectorIterator obj) {
    removeCurrent(self);
  }

  public static void GPSPointVector_add(long self, GPSPointVector obj, long xPtr, GPSPoint x) {
    list(self).add(copy(xPtr));
  }

  /**
   * Gives the size, while std::vector::capacity can be larger than the element count.
   */
  public static long GPSPointVector_capacity(long self, GPSPointVector obj) {
    return list(self).size();
  }

  public static void GPSPointVector_clear(long self, GPSPointVector obj) {
    list(self).clear();
  }

  public static long GPSPointVector_get(long self, GPSPointVector obj, int i) {
    return (Long) list(self).get(i);
  }

  public static boolean GPSPointVector_isEmpty(long self, GPSPointVector obj) {
    return list(self).isEmpty();
  }

  public static long GPSPointVector_iterator(long self, GPSPointVector obj) {
    return iterator(self);
  }

  /**
   * Ignores n, while std::vector::reserve would raise the capacity to at least n.
   */
  public static void GPSPointVector_reserve(long self, GPSPointVector obj, long n) {
  }

  public static void GPSPointVector_set(long self, GPSPointVector obj, int i, long valPtr, GPSPoint val) {
    list(self).set(i, copy(valPtr));
  }

  public static long GPSPointVector_size(long self, GPSPointVector obj) {
    return list(self).size();
  }

  public static String GPSPoint_category_get(long self, GPSPoint obj) {
    return field(self, "category", "");
  }

  public static void GPSPoint_category_set(long self, GPSPoint obj, String value) {
    setField(self, "category", value);
  }

  public static String GPSPoint_contextId_get(long self, GPSPoint obj) {
    return field(self, "contextId", "");
  }

  public static void GPSPoint_contextId_set(long self, GPSPoint obj, String value) {
    setField(self, "contextId", value);
  }

  public static float GPSPoint_distanceFromCurrentPos_get(long self, GPSPoint obj) {
    return field(self, "distanceFromCurrentPos", 0f);
  }

  public static void GPSPoint_distanceFromCurrentPos_set(long self, GPSPoint obj, float value) {
    setField(self, "distanceFromCurrentPos", value);
  }

  public static String GPSPoint_label_get(long self, GPSPoint obj) {
    return field(self, "label", "");
  }

  public static void GPSPoint_label_set(long self, GPSPoint obj, String value) {
    setField(self, "label", value);
  }

  public static float GPSPoint_lat_get(long self, GPSPoint obj) {
    return field(self, "lat", 0f);
  }

  public static void GPSPoint_lat_set(long self, GPSPoint obj, float value) {
    setField(self, "lat", value);
  }

  public static float GPSPoint_lon_get(long self, GPSPoint obj) {
    return field(self, "lon", 0f);
  }

  public static void GPSPoint_lon_set(long self, GPSPoint obj, float value) {
    setField(self, "lon", value);
  }

  public static float GPSPoint_radius_get(long self, GPSPoint obj) {
    return field(self, "radius", 0f);
  }

  public static void GPSPoint_radius_set(long self, GPSPoint obj, float value) {
    setField(self, "radius", value);
  }

  public static long GeoSensorController_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long IBeaconOSLayer_Android_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static boolean IBeaconOSLayer_Android_start(long self, IBeaconOSLayer_Android obj) {
    record("IBeaconOSLayer_Android_start");
    return true;
  }

  public static boolean IBeaconOSLayer_Android_stop(long self, IBeaconOSLayer_Android obj) {
    record("IBeaconOSLayer_Android_stop");
    return true;
  }

  public static long IBeaconOSLayer_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long IBeaconSensor_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long ImageFileTexture_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long ImageTexture_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void ImageTexture_bind(long self, ImageTexture obj, long programPtr, ShaderProgram program) {
  }

  public static boolean ImageTexture_doesSupportSpecialBinding(long self, ImageTexture obj) {
    return false;
  }

  public static int ImageTexture_getTextureType(long self, ImageTexture obj) {
    return 0;
  }

  public static void ImageTexture_setTextureTransform(long self, ImageTexture obj, long mPtr, VDARMatrix3x3 m) {
  }

  public static long JournalCallbackJava_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void JournalCallbackJava_change_ownership(JournalCallbackJava obj, long self, boolean takeOwnership) {
  }

  public static void JournalCallbackJava_run(long self, JournalCallbackJava obj, String eventParameter) {
  }

  public static void JournalCallbackJava_runSwigExplicitJournalCallbackJava(long self, JournalCallbackJava obj, String eventParameter) {
  }

  public static int JournalEvent_eventID_get(long self, JournalEvent obj) {
    return field(self, "eventID", 0);
  }

  public static void JournalEvent_eventID_set(long self, JournalEvent obj, int value) {
    setField(self, "eventID", value);
  }

  public static String JournalEvent_eventParameters_get(long self, JournalEvent obj) {
    return field(self, "eventParameters", "");
  }

  public static void JournalEvent_eventParameters_set(long self, JournalEvent obj, String value) {
    setField(self, "eventParameters", value);
  }

  public static long JournalEvent_time_get(long self, JournalEvent obj) {
    return field(self, "time", 0L);
  }

  public static void JournalEvent_time_set(long self, JournalEvent obj, long value) {
    setField(self, "time", value);
  }

  public static long Journal_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void Journal_save(long self, Journal obj) {
    record("Journal_save");
  }

  public static boolean Point_isZero(long self, Point obj) {
    return false;
  }

  public static float Point_x_get(long self, Point obj) {
    return field(self, "x", 0f);
  }

  public static void Point_x_set(long self, Point obj, float value) {
    setField(self, "x", value);
  }

  public static float Point_y_get(long self, Point obj) {
    return field(self, "y", 0f);
  }

  public static void Point_y_set(long self, Point obj, float value) {
    setField(self, "y", value);
  }

  public static float Point_z_get(long self, Point obj) {
    return field(self, "z", 0f);
  }

  public static void Point_z_set(long self, Point obj, float value) {
    setField(self, "z", value);
  }

  public static float RecognitionResult_score_get(long self, RecognitionResult obj) {
    return field(self, "score", 0f);
  }

  public static int RecognitionResult_state_get(long self, RecognitionResult obj) {
    return field(self, "state", 0);
  }

  public static long RenderingCallbackJava_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void RenderingCallbackJava_change_ownership(RenderingCallbackJava obj, long self, boolean takeOwnership) {
  }

  public static void RenderingCallbackJava_run(long self, RenderingCallbackJava obj, int state, long w, long h) {
  }

  public static void RenderingCallbackJava_runSwigExplicitRenderingCallbackJava(long self, RenderingCallbackJava obj, int state, long w, long h) {
  }

  public static long RenderingEngine_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static boolean RenderingEngine_getDisplayDebugMode(long self, RenderingEngine obj) {
    return field(self, "DisplayDebugMode", false);
  }

  public static void RenderingEngine_postEvent(long self, RenderingEngine obj, long eventPtr, Event event) {
    record("RenderingEngine_postEvent", eventPtr, event);
  }

  public static void RenderingEngine_processEvent(long self, RenderingEngine obj, long eventPtr, Event event) {
    record("RenderingEngine_processEvent", eventPtr, event);
  }

  public static void RenderingEngine_render(long self, RenderingEngine obj, double timestamp) {
    record("RenderingEngine_render", timestamp);
  }

  public static void RenderingEngine_setCurrentPose(long self, RenderingEngine obj, long posePtr, VDARMatrix4x4 pose) {
    record("RenderingEngine_setCurrentPose", posePtr, pose);
  }

  public static void RenderingEngine_setDisplayDebugMode(long self, RenderingEngine obj, boolean debug) {
    record("RenderingEngine_setDisplayDebugMode", debug);
    setField(self, "DisplayDebugMode", debug);
  }

  public static void RenderingEngine_startRendering(long self, RenderingEngine obj) {
    record("RenderingEngine_startRendering");
  }

  public static void RenderingEngine_stopRendering(long self, RenderingEngine obj) {
    record("RenderingEngine_stopRendering");
  }

  public static long RenderingParameters_chain(long self, RenderingParameters obj, long otherPtr, RenderingParameters other) {
    return sub(self, "chain");
  }

  public static boolean RenderingParameters_hidden_get(long self, RenderingParameters obj) {
    return field(self, "hidden", false);
  }

  public static void RenderingParameters_hidden_set(long self, RenderingParameters obj, boolean value) {
    setField(self, "hidden", value);
  }

  public static float RenderingParameters_opacity_get(long self, RenderingParameters obj) {
    return field(self, "opacity", 0f);
  }

  public static void RenderingParameters_opacity_set(long self, RenderingParameters obj, float value) {
    setField(self, "opacity", value);
  }

  public static long RenderingParameters_pose_get(long self, RenderingParameters obj) {
    Long v = field(self, "pose", null);
    return v != null ? v : sub(self, "pose");
  }

  public static void RenderingParameters_pose_set(long self, RenderingParameters obj, long valuePtr, VDARMatrix4x4 value) {
    setField(self, "pose", copy(valuePtr));
  }

  public static long RenderingParameters_projectionMatrix_get(long self, RenderingParameters obj) {
    Long v = field(self, "projectionMatrix", null);
    return v != null ? v : sub(self, "projectionMatrix");
  }

  public static void RenderingParameters_projectionMatrix_set(long self, RenderingParameters obj, long valuePtr, VDARMatrix4x4 value) {
    setField(self, "projectionMatrix", copy(valuePtr));
  }

  public static boolean RenderingParameters_renderingFullscreen_get(long self, RenderingParameters obj) {
    return field(self, "renderingFullscreen", false);
  }

  public static void RenderingParameters_renderingFullscreen_set(long self, RenderingParameters obj, boolean value) {
    setField(self, "renderingFullscreen", value);
  }

  public static long SDKController_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void SDKController_getHeadersForRessourceLoader(long headersPtr, StringStringMap headers) {
    record("SDKController_getHeadersForRessourceLoader", headersPtr, headers);
  }

  public static boolean SDKController_isPreviewMode(long self, SDKController obj) {
    return field(self, "PreviewMode", false);
  }

  public static void SDKController_releaseMemory(long self, SDKController obj) {
    record("SDKController_releaseMemory");
  }

  public static void SDKController_releaseSDK(long self, SDKController obj) {
    record("SDKController_releaseSDK");
  }

  public static void SDKController_setCameraOverlay(long self, SDKController obj) {
    record("SDKController_setCameraOverlay");
  }

  public static void SDKController_setEnableOnlineRecognition(long self, SDKController obj, boolean enabled) {
    record("SDKController_setEnableOnlineRecognition", enabled);
  }

  public static void SDKController_setPreviewMode(long self, SDKController obj, boolean v) {
    record("SDKController_setPreviewMode", v);
    setField(self, "PreviewMode", v);
  }

  public static long SceneNode_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static float SceneNode_getDepth(long self, SceneNode obj) {
    return 0f;
  }

  public static float SceneNode_getHeight(long self, SceneNode obj) {
    return 0f;
  }

  public static String SceneNode_getNodeTypeAsString(int t) {
    return "";
  }

  public static long SceneNode_getPosition(long self, SceneNode obj) {
    Long v = field(self, "Position", null);
    return v != null ? v : sub(self, "Position");
  }

  public static long SceneNode_getSize(long self, SceneNode obj) {
    Long v = field(self, "Size", null);
    return v != null ? v : sub(self, "Size");
  }

  public static long SceneNode_getTouchColor(long self, SceneNode obj) {
    return 0L;
  }

  public static float SceneNode_getWidth(long self, SceneNode obj) {
    return 0f;
  }

  public static boolean SceneNode_isFullscreen(long self, SceneNode obj) {
    return false;
  }

  public static boolean SceneNode_isHidden(long self, SceneNode obj) {
    return false;
  }

  public static void SceneNode_setPosition(long self, SceneNode obj, long pPtr, Point p) {
    setField(self, "Position", copy(pPtr));
  }

  public static void SceneNode_setSize(long self, SceneNode obj, long sPtr, Size s) {
    setField(self, "Size", copy(sPtr));
  }

  public static long SensorCallbackJava_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void SensorCallbackJava_change_ownership(SensorCallbackJava obj, long self, boolean takeOwnership) {
  }

  public static void SensorCallbackJava_run(long self, SensorCallbackJava obj, long sensorPtr, Sensor sensor, int e) {
  }

  public static void SensorCallbackJava_runSwigExplicitSensorCallbackJava(long self, SensorCallbackJava obj, long sensorPtr, Sensor sensor, int e) {
  }

  public static long SensorController_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static boolean SensorController_clearProcessing(long self, SensorController obj) {
    record("SensorController_clearProcessing");
    return true;
  }

  public static void SensorController_ensureRoomForSensors(long self, SensorController obj, long nbSensors) {
    record("SensorController_ensureRoomForSensors", nbSensors);
  }

  public static void SensorController_setAutosave(long self, SensorController obj, boolean autosave) {
    record("SensorController_setAutosave", autosave);
  }

  public static boolean SensorController_startProcessing(long self, SensorController obj, boolean backgroundMode) {
    record("SensorController_startProcessing", backgroundMode);
    return true;
  }

  public static boolean SensorController_stopProcessing(long self, SensorController obj, boolean backgroundMode) {
    record("SensorController_stopProcessing", backgroundMode);
    return true;
  }

  public static long Sensor_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long ShaderManager_getWhiteTexture(long self, ShaderManager obj) {
    return 0L;
  }

  public static long ShaderManager_loadShader__SWIG_0(long self, ShaderManager obj, String programName, long compileOptionsPtr, StringStringMap compileOptions) {
    return sub(self, "loadShader__SWIG_0");
  }

  public static long ShaderManager_loadShader__SWIG_1(long self, ShaderManager obj, String programName) {
    return sub(self, "loadShader__SWIG_1");
  }

  public static void ShaderManager_releaseMemory(long self, ShaderManager obj) {
  }

  public static void ShaderManager_unloadShader(long self, ShaderManager obj, long shaderPtr, ShaderProgram shader) {
  }

  public static void ShaderManager_unloadShaders(long self, ShaderManager obj) {
  }

  public static void ShaderProgram_bindUniform1f(long self, ShaderProgram obj, String name, float x) {
  }

  public static void ShaderProgram_bindUniform1i(long self, ShaderProgram obj, String name, int x) {
  }

  public static void ShaderProgram_bindUniform2f(long self, ShaderProgram obj, String name, float x, float y) {
  }

  public static void ShaderProgram_bindUniform2i(long self, ShaderProgram obj, String name, int x, int y) {
  }

  public static void ShaderProgram_bindUniform3f(long self, ShaderProgram obj, String name, float x, float y, float z) {
  }

  public static void ShaderProgram_bindUniform3i(long self, ShaderProgram obj, String name, int x, int y, int z) {
  }

  public static void ShaderProgram_bindUniform4f(long self, ShaderProgram obj, String name, float x, float y, float z, float w) {
  }

  public static void ShaderProgram_bindUniform4i(long self, ShaderProgram obj, String name, int x, int y, int z, int w) {
  }

  public static boolean ShaderProgram_compile(long self, ShaderProgram obj) {
    return false;
  }

  public static long ShaderProgram_getAttributeIndex(long self, ShaderProgram obj, String name) {
    return 0L;
  }

  public static long ShaderProgram_getUniformLocation(long self, ShaderProgram obj, String name) {
    return 0L;
  }

  public static boolean ShaderProgram_isValid(long self, ShaderProgram obj) {
    return false;
  }

  public static void ShaderProgram_unloadShader(long self, ShaderProgram obj) {
  }

  public static void ShaderProgram_use(long self, ShaderProgram obj) {
  }

  public static boolean ShaderProgram_validateShader(long self, ShaderProgram obj) {
    return false;
  }

  public static float Size_depth_get(long self, Size obj) {
    return field(self, "depth", 0f);
  }

  public static void Size_depth_set(long self, Size obj, float value) {
    setField(self, "depth", value);
  }

  public static float Size_height_get(long self, Size obj) {
    return field(self, "height", 0f);
  }

  public static void Size_height_set(long self, Size obj, float value) {
    setField(self, "height", value);
  }

  public static boolean Size_isZero(long self, Size obj) {
    return false;
  }

  public static float Size_width_get(long self, Size obj) {
    return field(self, "width", 0f);
  }

  public static void Size_width_set(long self, Size obj, float value) {
    setField(self, "width", value);
  }

  public static long StreamingCameraImageTexture_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static String StringBoolUnorderedMapIteratorElement_key_get(long self, StringBoolUnorderedMapIteratorElement obj) {
    return field(self, "key", null);
  }

  public static boolean StringBoolUnorderedMapIteratorElement_value_get(long self, StringBoolUnorderedMapIteratorElement obj) {
    return field(self, "value", false);
  }

  public static boolean StringBoolUnorderedMapIterator_hasNext(long self, StringBoolUnorderedMapIterator obj) {
    return hasNext(self);
  }

  public static long StringBoolUnorderedMapIterator_next(long self, StringBoolUnorderedMapIterator obj) {
    return nextEntry(self);
  }

  public static void StringBoolUnorderedMapIterator_remove(long self, StringBoolUnorderedMapIterator obj) {
    removeCurrent(self);
  }

  public static void StringBoolUnorderedMap_clear(long self, StringBoolUnorderedMap obj) {
    map(self).clear();
  }

  public static void StringBoolUnorderedMap_del(long self, StringBoolUnorderedMap obj, String key) {
    map(self).remove(key);
  }

  public static boolean StringBoolUnorderedMap_empty(long self, StringBoolUnorderedMap obj) {
    return map(self).isEmpty();
  }

  public static boolean StringBoolUnorderedMap_get(long self, StringBoolUnorderedMap obj, String key) {
    Object v = map(self).get(key);
    return v == null ? false : (Boolean) v;
  }

  public static boolean StringBoolUnorderedMap_has_key(long self, StringBoolUnorderedMap obj, String key) {
    return map(self).containsKey(key);
  }

  public static long StringBoolUnorderedMap_iterator(long self, StringBoolUnorderedMap obj) {
    return mapIterator(self);
  }

  public static void StringBoolUnorderedMap_set(long self, StringBoolUnorderedMap obj, String key, boolean x) {
    map(self).put(key, x);
  }

  public static long StringBoolUnorderedMap_size(long self, StringBoolUnorderedMap obj) {
    return map(self).size();
  }

  public static String StringStringMapIteratorElement_key_get(long self, StringStringMapIteratorElement obj) {
    return field(self, "key", null);
  }

  public static String StringStringMapIteratorElement_value_get(long self, StringStringMapIteratorElement obj) {
    return field(self, "value", null);
  }

  public static boolean StringStringMapIterator_hasNext(long self, StringStringMapIterator obj) {
    return hasNext(self);
  }

  public static long StringStringMapIterator_next(long self, StringStringMapIterator obj) {
    return nextEntry(self);
  }

  public static void StringStringMapIterator_remove(long self, StringStringMapIterator obj) {
    removeCurrent(self);
  }

  public static void StringStringMap_clear(long self, StringStringMap obj) {
    map(self).clear();
  }

  /**
   * Removing a missing key does nothing here, while SWIG's std::map wrapper throws
   * std::out_of_range for it.
   */
  public static void StringStringMap_del(long self, StringStringMap obj, String key) {
    map(self).remove(key);
  }

  public static boolean StringStringMap_empty(long self, StringStringMap obj) {
    return map(self).isEmpty();
  }

  /**
   * A missing key gives null here, while SWIG's std::map wrapper throws std::out_of_range for it.
   */
  public static String StringStringMap_get(long self, StringStringMap obj, String key) {
    Object v = map(self).get(key);
    return v == null ? null : (String) v;
  }

  public static boolean StringStringMap_has_key(long self, StringStringMap obj, String key) {
    return map(self).containsKey(key);
  }

  public static long StringStringMap_iterator(long self, StringStringMap obj) {
    return mapIterator(self);
  }

  public static void StringStringMap_set(long self, StringStringMap obj, String key, String x) {
    map(self).put(key, x);
  }

  public static long StringStringMap_size(long self, StringStringMap obj) {
    return map(self).size();
  }

  public static boolean StringVectorIterator_hasNext(long self, StringVectorIterator obj) {
    return hasNext(self);
  }

  public static String StringVectorIterator_next_cpp(long self, StringVectorIterator obj) {
    return (String) next(self);
  }

  public static void StringVectorIterator_remove(long self, StringVectorIterator obj) {
    removeCurrent(self);
  }

  public static void StringVector_add(long self, StringVector obj, String x) {
    list(self).add(x);
  }

  /**
   * Gives the size, while std::vector::capacity can be larger than the element count.
   */
  public static long StringVector_capacity(long self, StringVector obj) {
    return list(self).size();
  }

  public static void StringVector_clear(long self, StringVector obj) {
    list(self).clear();
  }

  public static String StringVector_get(long self, StringVector obj, int i) {
    return (String) list(self).get(i);
  }

  public static boolean StringVector_isEmpty(long self, StringVector obj) {
    return list(self).isEmpty();
  }

  public static long StringVector_iterator(long self, StringVector obj) {
    return iterator(self);
  }

  /**
   * Ignores n, while std::vector::reserve would raise the capacity to at least n.
   */
  public static void StringVector_reserve(long self, StringVector obj, long n) {
  }

  public static void StringVector_set(long self, StringVector obj, int i, String val) {
    list(self).set(i, val);
  }

  public static long StringVector_size(long self, StringVector obj) {
    return list(self).size();
  }

  public static boolean UnsignedIntVectorIterator_hasNext(long self, UnsignedIntVectorIterator obj) {
    return hasNext(self);
  }

  public static long UnsignedIntVectorIterator_next_cpp(long self, UnsignedIntVectorIterator obj) {
    return (Long) next(self);
  }

  public static void UnsignedIntVectorIterator_remove(long self, UnsignedIntVectorIterator obj) {
    removeCurrent(self);
  }

  public static void UnsignedIntVector_add(long self, UnsignedIntVector obj, long x) {
    list(self).add(x);
  }

  /**
   * Gives the size, while std::vector::capacity can be larger than the element count.
   */
  public static long UnsignedIntVector_capacity(long self, UnsignedIntVector obj) {
    return list(self).size();
  }

  public static void UnsignedIntVector_clear(long self, UnsignedIntVector obj) {
    list(self).clear();
  }

  public static long UnsignedIntVector_get(long self, UnsignedIntVector obj, int i) {
    return (Long) list(self).get(i);
  }

  public static boolean UnsignedIntVector_isEmpty(long self, UnsignedIntVector obj) {
    return list(self).isEmpty();
  }

  public static long UnsignedIntVector_iterator(long self, UnsignedIntVector obj) {
    return iterator(self);
  }

  /**
   * Ignores n, while std::vector::reserve would raise the capacity to at least n.
   */
  public static void UnsignedIntVector_reserve(long self, UnsignedIntVector obj, long n) {
  }

  public static void UnsignedIntVector_set(long self, UnsignedIntVector obj, int i, long val) {
    list(self).set(i, val);
  }

  public static long UnsignedIntVector_size(long self, UnsignedIntVector obj) {
    return list(self).size();
  }

  public static long VDARAnnotationInternal_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARAnnotationInternal_doJavascriptEvents__SWIG_0(long self, VDARAnnotationInternal obj, int eventType, float x, float y) {
    record("VDARAnnotationInternal_doJavascriptEvents", eventType, x, y);
  }

  public static void VDARAnnotationInternal_doJavascriptEvents__SWIG_1(long self, VDARAnnotationInternal obj, int eventType) {
    record("VDARAnnotationInternal_doJavascriptEvents", eventType);
  }

  public static boolean VDARAnnotationInternal_hide(long self, VDARAnnotationInternal obj, boolean b) {
    record("VDARAnnotationInternal_hide", b);
    return true;
  }

  public static boolean VDARAnnotationInternal_isPlaying(long self, VDARAnnotationInternal obj) {
    record("VDARAnnotationInternal_isPlaying");
    return false;
  }

  public static boolean VDARAnnotationInternal_show(long self, VDARAnnotationInternal obj) {
    record("VDARAnnotationInternal_show");
    return true;
  }

  public static boolean VDARAnnotationInternal_start(long self, VDARAnnotationInternal obj, long timeMs, long flags) {
    record("VDARAnnotationInternal_start", timeMs, flags);
    return true;
  }

  public static boolean VDARAnnotationInternal_stop(long self, VDARAnnotationInternal obj) {
    record("VDARAnnotationInternal_stop");
    return true;
  }

  public static boolean VDARAnnotationInternal_unload(long self, VDARAnnotationInternal obj) {
    record("VDARAnnotationInternal_unload");
    return true;
  }

  public static long VDARAudioAnnotationInternal_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARAudioAnnotationInternal_prepared(long self, VDARAudioAnnotationInternal obj) {
    record("VDARAudioAnnotationInternal_prepared");
  }

  public static void VDARCamera_setCameraDeviceFrameSize(long self, VDARCamera obj, long width, long height) {
    record("VDARCamera_setCameraDeviceFrameSize", width, height);
  }

  public static void VDARCamera_setScreenSize(long self, VDARCamera obj, long width, long height) {
    record("VDARCamera_setScreenSize", width, height);
  }

  public static boolean VDARCertificate_isValid(long self, VDARCertificate obj) {
    return false;
  }

  public static boolean VDARCodeImplVectorIterator_hasNext(long self, VDARCodeImplVectorIterator obj) {
    return hasNext(self);
  }

  public static long VDARCodeImplVectorIterator_next_cpp(long self, VDARCodeImplVectorIterator obj) {
    return (Long) next(self);
  }

  public static void VDARCodeImplVectorIterator_remove(long self, VDARCodeImplVectorIterator obj) {
    removeCurrent(self);
  }

  public static void VDARCodeImplVector_add(long self, VDARCodeImplVector obj, long xPtr, VDARCodeImpl x) {
    list(self).add(copy(xPtr));
  }

  /**
   * Gives the size, while std::vector::capacity can be larger than the element count.
   */
  public static long VDARCodeImplVector_capacity(long self, VDARCodeImplVector obj) {
    return list(self).size();
  }

  public static void VDARCodeImplVector_clear(long self, VDARCodeImplVector obj) {
    list(self).clear();
  }

  public static long VDARCodeImplVector_get(long self, VDARCodeImplVector obj, int i) {
    return (Long) list(self).get(i);
  }

  public static boolean VDARCodeImplVector_isEmpty(long self, VDARCodeImplVector obj) {
    return list(self).isEmpty();
  }

  public static long VDARCodeImplVector_iterator(long self, VDARCodeImplVector obj) {
    return iterator(self);
  }

  /**
   * Ignores n, while std::vector::reserve would raise the capacity to at least n.
   */
  public static void VDARCodeImplVector_reserve(long self, VDARCodeImplVector obj, long n) {
  }

  public static void VDARCodeImplVector_set(long self, VDARCodeImplVector obj, int i, long valPtr, VDARCodeImpl val) {
    list(self).set(i, copy(valPtr));
  }

  public static long VDARCodeImplVector_size(long self, VDARCodeImplVector obj) {
    return list(self).size();
  }

  public static long VDARHTMLAnnotationInternal_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARHTMLAnnotationInternal_evalAnnotationJS(long self, VDARHTMLAnnotationInternal obj, String str) {
    record("VDARHTMLAnnotationInternal_evalAnnotationJS", str);
  }

  public static String VDARHTMLAnnotationInternal_getModelPath(long self, VDARHTMLAnnotationInternal obj) {
    return "";
  }

  public static void VDARImage_convertFromYUV(long self, VDARImage obj, long yPtr, VDARImage y, long uvPtr, VDARImage uv, int format) {
  }

  public static void VDARImage_convertToYUV2(long self, VDARImage obj, long yPtr, VDARImage y, long uvPtr, VDARImage uv) {
  }

  public static void VDARImage_copy_at_position(long self, VDARImage obj, long srcPtr, VDARImage src, int pos_x, int pos_y) {
  }

  public static void VDARImage_crop(long self, VDARImage obj, long destPtr, VDARImage dest, int posx, int posy) {
  }

  public static void VDARImage_downsample(long self, VDARImage obj, long destPtr, VDARImage dest) {
  }

  public static void VDARImage_fillImageWithValue(long self, VDARImage obj, long value) {
  }

  public static void VDARImage_loadIntoOpenGLTexture(long self, VDARImage obj, int glTextureId, boolean color) {
  }

  public static void VDARImage_resize(long self, VDARImage obj, long imgPtr, VDARImage img) {
  }

  public static void VDARImage_rotate(long self, VDARImage obj, long destPtr, VDARImage dest, int angle) {
  }

  public static void VDARImage_setDataRGBAMirrored(long self, VDARImage obj, ByteBuffer jenv) {
  }

  public static boolean VDARImage_write_jpeg_file__SWIG_0(long self, VDARImage obj, String filename, long quality) {
    return false;
  }

  public static boolean VDARImage_write_jpeg_file__SWIG_1(long self, VDARImage obj, String filename) {
    return false;
  }

  public static long VDARJavaPoseFilter_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARJavaPoseFilter_change_ownership(VDARJavaPoseFilter obj, long self, boolean takeOwnership) {
  }

  public static void VDARJavaPoseFilter_correctHomographyPrediction(long self, VDARJavaPoseFilter obj, long initialMatrixPtr, VDARMatrix3x3 initialMatrix, long resultPtr, VDARMatrix3x3 result, double timestamp) {
  }

  public static void VDARJavaPoseFilter_filterPoseNormal(long self, VDARJavaPoseFilter obj, long posePtr, VDARMatrix4x4 pose) {
  }

  public static float VDARJavaPoseFilter_predictHomography(long self, VDARJavaPoseFilter obj, long initialMatrixPtr, VDARMatrix3x3 initialMatrix, long resultPtr, VDARMatrix3x3 result, float value, double timestamp) {
    return 0f;
  }

  public static void VDARJavaPoseFilter_reset(long self, VDARJavaPoseFilter obj) {
  }

  public static long VDARMatrix3x3_add(long self, VDARMatrix3x3 obj, long mPtr, VDARMatrix3x3 m) {
    return newMatrix(combine(matrix(self, 3), matrix(mPtr, 3), 1));
  }

  public static void VDARMatrix3x3_clear(long self, VDARMatrix3x3 obj) {
    Arrays.fill(matrix(self, 3), 0);
  }

  public static int VDARMatrix3x3_cols(long self, VDARMatrix3x3 obj) {
    return 3;
  }

  public static float VDARMatrix3x3_determinant(long self, VDARMatrix3x3 obj) {
    return determinant(matrix(self, 3), 3, null);
  }

  public static long VDARMatrix3x3_divideConstant(long self, VDARMatrix3x3 obj, float s) {
    return newMatrix(scale(matrix(self, 3), 1 / s));
  }

  public static float VDARMatrix3x3_getElement(long self, VDARMatrix3x3 obj, long row, long col) {
    return matrix(self, 3)[(int) (row * 3 + col)];
  }

  public static void VDARMatrix3x3_identity(long self, VDARMatrix3x3 obj) {
    System.arraycopy(identity(3), 0, matrix(self, 3), 0, 9);
  }

  public static boolean VDARMatrix3x3_invert(long self, VDARMatrix3x3 obj) {
    float[] inv = new float[9];
    if (determinant(matrix(self, 3), 3, inv) == 0) return false;
    System.arraycopy(inv, 0, matrix(self, 3), 0, 9);
    return true;
  }

  public static boolean VDARMatrix3x3_isEqual(long self, VDARMatrix3x3 obj, long mPtr, VDARMatrix3x3 m) {
    return Arrays.equals(matrix(self, 3), matrix(mPtr, 3));
  }

  public static boolean VDARMatrix3x3_isIdentity(long self, VDARMatrix3x3 obj) {
    return Arrays.equals(matrix(self, 3), identity(3));
  }

  public static boolean VDARMatrix3x3_iszeros(long self, VDARMatrix3x3 obj) {
    return Arrays.equals(matrix(self, 3), new float[9]);
  }

  public static long VDARMatrix3x3_multiply(long self, VDARMatrix3x3 obj, long aPtr, VDARMatrix3x3 a) {
    return newMatrix(multiply(matrix(self, 3), matrix(aPtr, 3), 3));
  }

  public static long VDARMatrix3x3_multiplyConstant(long self, VDARMatrix3x3 obj, float s) {
    return newMatrix(scale(matrix(self, 3), s));
  }

  public static int VDARMatrix3x3_rows(long self, VDARMatrix3x3 obj) {
    return 3;
  }

  public static void VDARMatrix3x3_setElement(long self, VDARMatrix3x3 obj, long row, long col, float value) {
    matrix(self, 3)[(int) (row * 3 + col)] = value;
  }

  public static void VDARMatrix3x3_setFromMatrix(long self, VDARMatrix3x3 obj, long aPtr, VDARMatrix3x3 a) {
    System.arraycopy(matrix(aPtr, 3), 0, matrix(self, 3), 0, 9);
  }

  public static void VDARMatrix3x3_setFromRowMajorArray(long self, VDARMatrix3x3 obj, float[] d) {
    System.arraycopy(d, 0, matrix(self, 3), 0, 9);
  }

  public static long VDARMatrix3x3_substract(long self, VDARMatrix3x3 obj, long mPtr, VDARMatrix3x3 m) {
    return newMatrix(combine(matrix(self, 3), matrix(mPtr, 3), -1));
  }

  public static long VDARMatrix3x3_transpose(long self, VDARMatrix3x3 obj) {
    return newMatrix(transpose(matrix(self, 3), 3));
  }

  public static void VDARMatrix3x3_zeros(long self, VDARMatrix3x3 obj) {
    Arrays.fill(matrix(self, 3), 0);
  }

  public static long VDARMatrix4x4_add(long self, VDARMatrix4x4 obj, long mPtr, VDARMatrix4x4 m) {
    return newMatrix(combine(matrix(self, 4), matrix(mPtr, 4), 1));
  }

  public static void VDARMatrix4x4_clear(long self, VDARMatrix4x4 obj) {
    Arrays.fill(matrix(self, 4), 0);
  }

  public static int VDARMatrix4x4_cols(long self, VDARMatrix4x4 obj) {
    return 4;
  }

  public static float VDARMatrix4x4_determinant(long self, VDARMatrix4x4 obj) {
    return determinant(matrix(self, 4), 4, null);
  }

  public static long VDARMatrix4x4_divideConstant(long self, VDARMatrix4x4 obj, float s) {
    return newMatrix(scale(matrix(self, 4), 1 / s));
  }

  public static float VDARMatrix4x4_getElement(long self, VDARMatrix4x4 obj, long row, long col) {
    return matrix(self, 4)[(int) (row * 4 + col)];
  }

  public static void VDARMatrix4x4_identity(long self, VDARMatrix4x4 obj) {
    System.arraycopy(identity(4), 0, matrix(self, 4), 0, 16);
  }

  public static boolean VDARMatrix4x4_invert(long self, VDARMatrix4x4 obj) {
    float[] inv = new float[16];
    if (determinant(matrix(self, 4), 4, inv) == 0) return false;
    System.arraycopy(inv, 0, matrix(self, 4), 0, 16);
    return true;
  }

  public static boolean VDARMatrix4x4_isEqual(long self, VDARMatrix4x4 obj, long mPtr, VDARMatrix4x4 m) {
    return Arrays.equals(matrix(self, 4), matrix(mPtr, 4));
  }

  public static boolean VDARMatrix4x4_isIdentity(long self, VDARMatrix4x4 obj) {
    return Arrays.equals(matrix(self, 4), identity(4));
  }

  public static boolean VDARMatrix4x4_iszeros(long self, VDARMatrix4x4 obj) {
    return Arrays.equals(matrix(self, 4), new float[16]);
  }

  public static long VDARMatrix4x4_multiply(long self, VDARMatrix4x4 obj, long aPtr, VDARMatrix4x4 a) {
    return newMatrix(multiply(matrix(self, 4), matrix(aPtr, 4), 4));
  }

  public static long VDARMatrix4x4_multiplyConstant(long self, VDARMatrix4x4 obj, float s) {
    return newMatrix(scale(matrix(self, 4), s));
  }

  public static int VDARMatrix4x4_rows(long self, VDARMatrix4x4 obj) {
    return 4;
  }

  public static void VDARMatrix4x4_setElement(long self, VDARMatrix4x4 obj, long row, long col, float value) {
    matrix(self, 4)[(int) (row * 4 + col)] = value;
  }

  public static void VDARMatrix4x4_setFromMatrix(long self, VDARMatrix4x4 obj, long aPtr, VDARMatrix4x4 a) {
    System.arraycopy(matrix(aPtr, 4), 0, matrix(self, 4), 0, 16);
  }

  public static void VDARMatrix4x4_setFromRowMajorArray(long self, VDARMatrix4x4 obj, float[] d) {
    System.arraycopy(d, 0, matrix(self, 4), 0, 16);
  }

  public static long VDARMatrix4x4_substract(long self, VDARMatrix4x4 obj, long mPtr, VDARMatrix4x4 m) {
    return newMatrix(combine(matrix(self, 4), matrix(mPtr, 4), -1));
  }

  public static long VDARMatrix4x4_transpose(long self, VDARMatrix4x4 obj) {
    return newMatrix(transpose(matrix(self, 4), 4));
  }

  public static void VDARMatrix4x4_zeros(long self, VDARMatrix4x4 obj) {
    Arrays.fill(matrix(self, 4), 0);
  }

  public static void VDARObject_release(long self, VDARObject obj) {
  }

  public static void VDARObject_retain(long self, VDARObject obj) {
  }

  public static void VDARPoseAggregator_reset(long self, VDARPoseAggregator obj) {
  }

  public static long VDARPoseFilter_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARPoseFilter_correctHomographyPrediction(long self, VDARPoseFilter obj, long initialMatrixPtr, VDARMatrix3x3 initialMatrix, long resultPtr, VDARMatrix3x3 result, double timestamp) {
  }

  public static void VDARPoseFilter_filterPoseNormal(long self, VDARPoseFilter obj, long posePtr, VDARMatrix4x4 pose) {
  }

  public static float VDARPoseFilter_predictHomography(long self, VDARPoseFilter obj, long initialMatrixPtr, VDARMatrix3x3 initialMatrix, long resultPtr, VDARMatrix3x3 result, float value, double timestamp) {
    return 0f;
  }

  public static void VDARPoseFilter_reset(long self, VDARPoseFilter obj) {
  }

  public static void VDARSDK_callback_CertificateSignature(long callback, long userInfo, byte[] BYTE, long sigLen) {
    record("VDARSDK_callback_CertificateSignature", callback, userInfo, BYTE, sigLen);
  }

  public static long VDARSpeechRecAnnotationInternal_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARSpeechRecAnnotationInternal_prepared(long self, VDARSpeechRecAnnotationInternal obj) {
    record("VDARSpeechRecAnnotationInternal_prepared");
  }

  public static void VDARSpeechRecAnnotationInternal_recognizedText(long self, VDARSpeechRecAnnotationInternal obj, String recText) {
    record("VDARSpeechRecAnnotationInternal_recognizedText", recText);
  }

  public static void VDARSpeechRecAnnotationInternal_rmsChanged(long self, VDARSpeechRecAnnotationInternal obj, float rmsDBValue) {
    record("VDARSpeechRecAnnotationInternal_rmsChanged", rmsDBValue);
  }

  public static long VDARSpeechSynthAnnotationInternal_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARSpeechSynthAnnotationInternal_prepared(long self, VDARSpeechSynthAnnotationInternal obj) {
    record("VDARSpeechSynthAnnotationInternal_prepared");
  }

  public static long VDARVideoAnnotationInternal_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VDARVideoAnnotationInternal_prepared(long self, VDARVideoAnnotationInternal obj) {
    record("VDARVideoAnnotationInternal_prepared");
  }

  public static boolean Value_asBool(long self, Value obj) {
    return false;
  }

  public static double Value_asDouble(long self, Value obj) {
    return 0.0;
  }

  public static float Value_asFloat(long self, Value obj) {
    return 0f;
  }

  public static int Value_asInt(long self, Value obj) {
    return 0;
  }

  public static String Value_asString(long self, Value obj) {
    return "";
  }

  public static long Value_asUInt(long self, Value obj) {
    return 0L;
  }

  public static boolean Value_empty(long self, Value obj) {
    return false;
  }

  public static long Value_getMemberNames(long self, Value obj) {
    return sub(self, "getMemberNames");
  }

  public static long Value_getValue(long self, Value obj, String key) {
    return sub(self, "getValue");
  }

  public static long Value_getValueAtIndex(long self, Value obj, long index) {
    return sub(self, "getValueAtIndex");
  }

  public static boolean Value_isArray(long self, Value obj) {
    return false;
  }

  public static boolean Value_isBool(long self, Value obj) {
    return false;
  }

  public static boolean Value_isDouble(long self, Value obj) {
    return false;
  }

  public static boolean Value_isInt(long self, Value obj) {
    return false;
  }

  public static boolean Value_isIntegral(long self, Value obj) {
    return false;
  }

  public static boolean Value_isNull(long self, Value obj) {
    return false;
  }

  public static boolean Value_isNumeric(long self, Value obj) {
    return false;
  }

  public static boolean Value_isObject(long self, Value obj) {
    return false;
  }

  public static boolean Value_isString(long self, Value obj) {
    return false;
  }

  public static boolean Value_isUInt(long self, Value obj) {
    return false;
  }

  public static long Value_size(long self, Value obj) {
    return 0L;
  }

  public static long VidiBeaconOSLayer_Android_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static boolean VidiBeaconOSLayer_Android_start(long self, VidiBeaconOSLayer_Android obj) {
    record("VidiBeaconOSLayer_Android_start");
    return true;
  }

  public static boolean VidiBeaconOSLayer_Android_stop(long self, VidiBeaconOSLayer_Android obj) {
    record("VidiBeaconOSLayer_Android_stop");
    return true;
  }

  public static long VidiBeaconOSLayer_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long VidiBeaconSensor_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static long VisionSensorController_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void VisionSensorController_clearCurrentDetection(long self, VisionSensorController obj) {
    record("VisionSensorController_clearCurrentDetection");
  }

  public static boolean VisionSensorController_clearProcessing(long self, VisionSensorController obj) {
    record("VisionSensorController_clearProcessing");
    return true;
  }

  public static int VisionSensorController_getNbDocumentsInDB(long self, VisionSensorController obj) {
    return 0;
  }

  public static boolean VisionSensorController_hasCurrentModel(long self, VisionSensorController obj) {
    record("VisionSensorController_hasCurrentModel");
    return false;
  }

  public static boolean VisionSensorController_hasError(long self, VisionSensorController obj) {
    record("VisionSensorController_hasError");
    return false;
  }

  public static void VisionSensorController_releaseMemory(long self, VisionSensorController obj) {
    record("VisionSensorController_releaseMemory");
  }

  public static boolean VisionSensorController_save__SWIG_0(long self, VisionSensorController obj, boolean fastSave) {
    record("VisionSensorController_save", fastSave);
    return true;
  }

  public static boolean VisionSensorController_save__SWIG_1(long self, VisionSensorController obj) {
    record("VisionSensorController_save");
    return true;
  }

  public static boolean VisionSensorController_sensorRegistered(long self, VisionSensorController obj) {
    record("VisionSensorController_sensorRegistered");
    return false;
  }

  public static void VisionSensorController_setAutosave(long self, VisionSensorController obj, boolean val) {
    record("VisionSensorController_setAutosave", val);
  }

  public static void VisionSensorController_setDeviceOrientation(long self, VisionSensorController obj, int orientation) {
    record("VisionSensorController_setDeviceOrientation", orientation);
  }

  public static void VisionSensorController_setSlowFramerateMode(long self, VisionSensorController obj, boolean slow) {
    record("VisionSensorController_setSlowFramerateMode", slow);
  }

  public static long VisionSensor_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void computeTextureMatrix(long homographyFramePtr, VDARMatrix3x3 homographyFrame, long outputPtr, VDARMatrix3x3 output, long modelImageWidth, long modelImageHeight) {
    record("computeTextureMatrix", homographyFramePtr, homographyFrame, outputPtr, output, modelImageWidth, modelImageHeight);
  }

  public static void delete_AbstractSensorController(long self) {
    free(self);
  }

  public static void delete_Bookmarks(long self) {
    free(self);
  }

  public static void delete_BoundingBox(long self) {
    free(self);
  }

  public static void delete_Context(long self) {
    free(self);
  }

  public static void delete_ContextController(long self) {
    free(self);
  }

  public static void delete_ContextNotification(long self) {
    free(self);
  }

  public static void delete_ContextNotificationVector(long self) {
    free(self);
  }

  public static void delete_ContextNotificationVectorIterator(long self) {
    free(self);
  }

  public static void delete_Event(long self) {
    free(self);
  }

  public static void delete_FloatVector(long self) {
    free(self);
  }

  public static void delete_FloatVectorIterator(long self) {
    free(self);
  }

  public static void delete_GPSPoint(long self) {
    free(self);
  }

  public static void delete_GPSPointVector(long self) {
    free(self);
  }

  public static void delete_GPSPointVectorIterator(long self) {
    free(self);
  }

  public static void delete_GeoSensorController(long self) {
    free(self);
  }

  public static void delete_IBeaconOSLayer(long self) {
    free(self);
  }

  public static void delete_IBeaconOSLayer_Android(long self) {
    free(self);
  }

  public static void delete_ImageFileTexture(long self) {
    free(self);
  }

  public static void delete_ImageTexture(long self) {
    free(self);
  }

  public static void delete_Journal(long self) {
    free(self);
  }

  public static void delete_JournalCallbackJava(long self) {
    free(self);
  }

  public static void delete_JournalEvent(long self) {
    free(self);
  }

  public static void delete_OnlineQuery(long self) {
    free(self);
  }

  public static void delete_Point(long self) {
    free(self);
  }

  public static void delete_RecognitionResult(long self) {
    free(self);
  }

  public static void delete_RenderingCallbackJava(long self) {
    free(self);
  }

  public static void delete_RenderingEngine(long self) {
    free(self);
  }

  public static void delete_RenderingParameters(long self) {
    free(self);
  }

  public static void delete_SDKController(long self) {
    free(self);
  }

  public static void delete_SceneNode(long self) {
    free(self);
  }

  public static void delete_SensorCallbackJava(long self) {
    free(self);
  }

  public static void delete_SensorController(long self) {
    free(self);
  }

  public static void delete_ShaderManager(long self) {
    free(self);
  }

  public static void delete_ShaderProgram(long self) {
    free(self);
  }

  public static void delete_Size(long self) {
    free(self);
  }

  public static void delete_StreamingCameraImageTexture(long self) {
    free(self);
  }

  public static void delete_StringBoolUnorderedMap(long self) {
    free(self);
  }

  public static void delete_StringBoolUnorderedMapIterator(long self) {
    free(self);
  }

  public static void delete_StringBoolUnorderedMapIteratorElement(long self) {
    free(self);
  }

  public static void delete_StringStringMap(long self) {
    free(self);
  }

  public static void delete_StringStringMapIterator(long self) {
    free(self);
  }

  public static void delete_StringStringMapIteratorElement(long self) {
    free(self);
  }

  public static void delete_StringVector(long self) {
    free(self);
  }

  public static void delete_StringVectorIterator(long self) {
    free(self);
  }

  public static void delete_UnsignedIntVector(long self) {
    free(self);
  }

  public static void delete_UnsignedIntVectorIterator(long self) {
    free(self);
  }

  public static void delete_VDARAnnotationInternal(long self) {
    free(self);
  }

  public static void delete_VDARAudioAnnotationInternal(long self) {
    free(self);
  }

  public static void delete_VDARCamera(long self) {
    free(self);
  }

  public static void delete_VDARCertificate(long self) {
    free(self);
  }

  public static void delete_VDARCodeImpl(long self) {
    free(self);
  }

  public static void delete_VDARCodeImplVector(long self) {
    free(self);
  }

  public static void delete_VDARCodeImplVectorIterator(long self) {
    free(self);
  }

  public static void delete_VDARHTMLAnnotationInternal(long self) {
    free(self);
  }

  public static void delete_VDARImage(long self) {
    free(self);
  }

  public static void delete_VDARJavaPoseFilter(long self) {
    free(self);
  }

  public static void delete_VDARMatrix3x3(long self) {
    free(self);
  }

  public static void delete_VDARMatrix4x4(long self) {
    free(self);
  }

  public static void delete_VDARObject(long self) {
    free(self);
  }

  public static void delete_VDARPoseAggregator(long self) {
    free(self);
  }

  public static void delete_VDARPoseFilter(long self) {
    free(self);
  }

  public static void delete_VDARSpeechRecAnnotationInternal(long self) {
    free(self);
  }

  public static void delete_VDARSpeechSynthAnnotationInternal(long self) {
    free(self);
  }

  public static void delete_VDARVideoAnnotationInternal(long self) {
    free(self);
  }

  public static void delete_Value(long self) {
    free(self);
  }

  public static void delete_VidiBeaconOSLayer(long self) {
    free(self);
  }

  public static void delete_VidiBeaconOSLayer_Android(long self) {
    free(self);
  }

  public static void delete_VisionSensorController(long self) {
    free(self);
  }

  public static void loadImageDataIntoOpenGLTexture_callback(int target, int textureID, float[] textureCoordinates, long callback, long userInfo, String errorMessage) {
    record("loadImageDataIntoOpenGLTexture_callback", target, textureID, textureCoordinates, callback, userInfo, errorMessage);
  }

  public static long new_BoundingBox() {
    return alloc(new Struct());
  }

  public static long new_ContextNotification() {
    return alloc(new Struct());
  }

  public static long new_ContextNotificationVector() {
    return newList(new ArrayList<>());
  }

  public static long new_ContextNotificationVectorIterator(long mPtr, ContextNotificationVector m) {
    return iterator(mPtr);
  }

  public static long new_Event__SWIG_0(int type) {
    return alloc(new Struct("type", type));
  }

  public static long new_Event__SWIG_1(int type, long timestamp) {
    return alloc(new Struct("type", type, "timestamp", timestamp));
  }

  public static long new_Event__SWIG_2(int type, float opengl_x, float opengl_y, float screen_x, float screen_y, float screen_width, float screen_height) {
    return alloc(new Struct("arg0", type, "arg1", opengl_x, "arg2", opengl_y, "arg3", screen_x, "arg4", screen_y, "arg5", screen_width, "arg6", screen_height));
  }

  public static long new_FloatVector() {
    return newList(new ArrayList<>());
  }

  public static long new_FloatVectorIterator(long mPtr, FloatVector m) {
    return iterator(mPtr);
  }

  public static long new_GPSPointVector() {
    return newList(new ArrayList<>());
  }

  public static long new_GPSPointVectorIterator(long mPtr, GPSPointVector m) {
    return iterator(mPtr);
  }

  public static long new_ImageFileTexture(String imageFile, boolean autodestroy) {
    return alloc(new Struct("arg0", imageFile, "arg1", autodestroy));
  }

  public static long new_JournalCallbackJava() {
    return alloc(new Struct());
  }

  public static long new_Point__SWIG_0() {
    return alloc(new Struct());
  }

  public static long new_Point__SWIG_1(float x, float y, float z) {
    return alloc(new Struct("x", x, "y", y, "z", z));
  }

  public static long new_Point__SWIG_2(float x, float y) {
    return alloc(new Struct("x", x, "y", y));
  }

  public static long new_RecognitionResult() {
    return alloc(new Struct());
  }

  public static long new_RenderingCallbackJava() {
    return alloc(new Struct());
  }

  public static long new_RenderingParameters() {
    return alloc(new Struct());
  }

  public static long new_SensorCallbackJava() {
    return alloc(new Struct());
  }

  public static long new_Size__SWIG_0() {
    return alloc(new Struct());
  }

  public static long new_Size__SWIG_1(float width, float height, float depth) {
    return alloc(new Struct("width", width, "height", height, "depth", depth));
  }

  public static long new_Size__SWIG_2(float width, float height) {
    return alloc(new Struct("width", width, "height", height));
  }

  public static long new_StreamingCameraImageTexture() {
    return alloc(new Struct());
  }

  public static long new_StringBoolUnorderedMapIterator(long mPtr, StringBoolUnorderedMap m) {
    return mapIterator(mPtr);
  }

  public static long new_StringBoolUnorderedMapIteratorElement(String key, boolean value) {
    return alloc(new Struct("key", key, "value", value));
  }

  public static long new_StringBoolUnorderedMap__SWIG_0() {
    return newMap(new HashMap<String, Object>());
  }

  public static long new_StringBoolUnorderedMap__SWIG_1(long arg0Ptr, StringBoolUnorderedMap arg0) {
    return newMap(map(arg0Ptr));
  }

  public static long new_StringStringMapIterator(long mPtr, StringStringMap m) {
    return mapIterator(mPtr);
  }

  public static long new_StringStringMapIteratorElement(String key, String value) {
    return alloc(new Struct("key", key, "value", value));
  }

  public static long new_StringStringMap__SWIG_0() {
    return newMap(new HashMap<String, Object>());
  }

  public static long new_StringStringMap__SWIG_1(long arg0Ptr, StringStringMap arg0) {
    return newMap(map(arg0Ptr));
  }

  public static long new_StringVector() {
    return newList(new ArrayList<>());
  }

  public static long new_StringVectorIterator(long vectorPtr, StringVector vector) {
    return iterator(vectorPtr);
  }

  public static long new_UnsignedIntVector() {
    return newList(new ArrayList<>());
  }

  public static long new_UnsignedIntVectorIterator(long vectorPtr, UnsignedIntVector vector) {
    return iterator(vectorPtr);
  }

  public static long new_VDARCertificate() {
    return alloc(new Struct());
  }

  public static long new_VDARCodeImplVector() {
    return newList(new ArrayList<>());
  }

  public static long new_VDARCodeImplVectorIterator(long vectorPtr, VDARCodeImplVector vector) {
    return iterator(vectorPtr);
  }

  public static long new_VDARImage__SWIG_2(String jpegFile, boolean loadColor) {
    return alloc(new Struct("arg0", jpegFile, "arg1", loadColor));
  }

  public static long new_VDARImage__SWIG_3(String jpegFile) {
    return alloc(new Struct("arg0", jpegFile));
  }

  public static long new_VDARJavaPoseFilter() {
    return alloc(new Struct());
  }

  public static long new_VDARMatrix3x3__SWIG_0() {
    return newMatrix(new float[9]);
  }

  public static long new_VDARMatrix3x3__SWIG_1(boolean identity) {
    return newMatrix(identity ? identity(3) : new float[9]);
  }

  public static long new_VDARMatrix4x4__SWIG_0() {
    return newMatrix(new float[16]);
  }

  public static long new_VDARMatrix4x4__SWIG_1(boolean identity) {
    return newMatrix(identity ? identity(4) : new float[16]);
  }

  public static long new_VDARObject() {
    return alloc(new Struct());
  }

  public static long new_VDARPoseAggregator() {
    return alloc(new Struct());
  }

  public static long new_Value__SWIG_0(int type) {
    return alloc(new Struct("arg0", type));
  }

  public static long new_Value__SWIG_1() {
    return alloc(new Struct());
  }

  public static void platformHelperClassLoaded() {
    record("platformHelperClassLoaded");
  }

  public static void runCallback2(long c, long u1, long u2) {
    record("runCallback2", c, u1, u2);
  }

  public static void runCallback__SWIG_0(long c, long u1) {
    record("runCallback", c, u1);
  }

  public static void runCallback__SWIG_1(long c, boolean ret, String errorMsg, long u1) {
    record("runCallback", c, ret, errorMsg, u1);
  }

  public static void runLambdaFrameGrabber(long c, long imageTexturePtr, ImageTexture imageTexture) {
    record("runLambdaFrameGrabber", c, imageTexturePtr, imageTexture);
  }

  public static void runLambda__SWIG_0(long c, String data, int data2) {
    record("runLambda", c, data, data2);
  }

  public static void runLambda__SWIG_1(long c, boolean error, String data) {
    record("runLambda", c, error, data);
  }

  public static void runLambda__SWIG_2(long c) {
    record("runLambda", c);
  }
}
