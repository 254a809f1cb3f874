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

  public static long AbstractSensorController_SWIGUpcast(long a0) {
    return a0;
  }

  public static boolean AbstractSensorController_clearProcessing(long a0, AbstractSensorController a1) {
    record("AbstractSensorController_clearProcessing");
    return true;
  }

  public static boolean AbstractSensorController_save(long a0, AbstractSensorController a1) {
    record("AbstractSensorController_save");
    return true;
  }

  public static void AbstractSensorController_setBlockStarting(long a0, AbstractSensorController a1, boolean a2) {
    record("AbstractSensorController_setBlockStarting", a2);
  }

  public static boolean AbstractSensorController_startProcessing(long a0, AbstractSensorController a1) {
    record("AbstractSensorController_startProcessing");
    return true;
  }

  public static boolean AbstractSensorController_stopProcessing(long a0, AbstractSensorController a1) {
    record("AbstractSensorController_stopProcessing");
    return true;
  }

  public static long Bookmarks_SWIGUpcast(long a0) {
    return a0;
  }

  public static float BoundingBox_maxX_get(long a0, BoundingBox a1) {
    return field(a0, "maxX", 0f);
  }

  public static void BoundingBox_maxX_set(long a0, BoundingBox a1, float a2) {
    setField(a0, "maxX", a2);
  }

  public static float BoundingBox_maxY_get(long a0, BoundingBox a1) {
    return field(a0, "maxY", 0f);
  }

  public static void BoundingBox_maxY_set(long a0, BoundingBox a1, float a2) {
    setField(a0, "maxY", a2);
  }

  public static float BoundingBox_maxZ_get(long a0, BoundingBox a1) {
    return field(a0, "maxZ", 0f);
  }

  public static void BoundingBox_maxZ_set(long a0, BoundingBox a1, float a2) {
    setField(a0, "maxZ", a2);
  }

  public static float BoundingBox_minX_get(long a0, BoundingBox a1) {
    return field(a0, "minX", 0f);
  }

  public static void BoundingBox_minX_set(long a0, BoundingBox a1, float a2) {
    setField(a0, "minX", a2);
  }

  public static float BoundingBox_minY_get(long a0, BoundingBox a1) {
    return field(a0, "minY", 0f);
  }

  public static void BoundingBox_minY_set(long a0, BoundingBox a1, float a2) {
    setField(a0, "minY", a2);
  }

  public static float BoundingBox_minZ_get(long a0, BoundingBox a1) {
    return field(a0, "minZ", 0f);
  }

  public static void BoundingBox_minZ_set(long a0, BoundingBox a1, float a2) {
    setField(a0, "minZ", a2);
  }

  public static void BoundingBox_reset(long a0, BoundingBox a1) {
  }

  public static long ContextController_SWIGUpcast(long a0) {
    return a0;
  }

  public static void ContextController_cleanContexts(long a0, ContextController a1) {
    record("ContextController_cleanContexts");
  }

  public static void ContextController_refreshContexts(long a0, ContextController a1, long a2, StringBoolUnorderedMap a3) {
    record("ContextController_refreshContexts", a2, a3);
  }

  public static void ContextController_releaseMemory(long a0, ContextController a1) {
    record("ContextController_releaseMemory");
  }

  public static void ContextController_unloadContext__SWIG_0(long a0, ContextController a1, String a2, boolean a3) {
    record("ContextController_unloadContext", a2, a3);
  }

  public static void ContextController_unloadContext__SWIG_1(long a0, ContextController a1, String a2) {
    record("ContextController_unloadContext", a2);
  }

  public static boolean ContextNotificationVectorIterator_hasNext(long a0, ContextNotificationVectorIterator a1) {
    return hasNext(a0);
  }

  public static long ContextNotificationVectorIterator_next_cpp(long a0, ContextNotificationVectorIterator a1) {
    return (Long) next(a0);
  }

  public static void ContextNotificationVectorIterator_remove(long a0, ContextNotificationVectorIterator a1) {
    removeCurrent(a0);
  }

  public static void ContextNotificationVector_add(long a0, ContextNotificationVector a1, long a2, ContextNotification a3) {
    list(a0).add(copy(a2));
  }

  public static long ContextNotificationVector_capacity(long a0, ContextNotificationVector a1) {
    return list(a0).size();
  }

  public static void ContextNotificationVector_clear(long a0, ContextNotificationVector a1) {
    list(a0).clear();
  }

  public static long ContextNotificationVector_get(long a0, ContextNotificationVector a1, int a2) {
    return (Long) list(a0).get(a2);
  }

  public static boolean ContextNotificationVector_isEmpty(long a0, ContextNotificationVector a1) {
    return list(a0).isEmpty();
  }

  public static long ContextNotificationVector_iterator(long a0, ContextNotificationVector a1) {
    return iterator(a0);
  }

  public static void ContextNotificationVector_reserve(long a0, ContextNotificationVector a1, long a2) {
  }

  public static void ContextNotificationVector_set(long a0, ContextNotificationVector a1, int a2, long a3, ContextNotification a4) {
    list(a0).set(a2, copy(a3));
  }

  public static long ContextNotificationVector_size(long a0, ContextNotificationVector a1) {
    return list(a0).size();
  }

  public static String ContextNotification_contextId_get(long a0, ContextNotification a1) {
    return field(a0, "contextId", "");
  }

  public static void ContextNotification_contextId_set(long a0, ContextNotification a1, String a2) {
    setField(a0, "contextId", a2);
  }

  public static long ContextNotification_date_get(long a0, ContextNotification a1) {
    return field(a0, "date", 0L);
  }

  public static void ContextNotification_date_set(long a0, ContextNotification a1, long a2) {
    setField(a0, "date", a2);
  }

  public static String ContextNotification_message_get(long a0, ContextNotification a1) {
    return field(a0, "message", "");
  }

  public static void ContextNotification_message_set(long a0, ContextNotification a1, String a2) {
    setField(a0, "message", a2);
  }

  public static String ContextNotification_title_get(long a0, ContextNotification a1) {
    return field(a0, "title", "");
  }

  public static void ContextNotification_title_set(long a0, ContextNotification a1, String a2) {
    setField(a0, "title", a2);
  }

  public static long Context_SWIGUpcast(long a0) {
    return a0;
  }

  public static long Event_getNumberTouches(long a0, Event a1) {
    return field(a0, "NumberTouches", 0L);
  }

  public static long Event_getTouchedColor(long a0, Event a1) {
    return field(a0, "TouchedColor", 0L);
  }

  public static void Event_setNumberTouches(long a0, Event a1, long a2) {
    setField(a0, "NumberTouches", a2);
  }

  public static void Event_setTouchCoordinates(long a0, Event a1, long a2, float a3, float a4, float a5, float a6) {
  }

  public static void Event_setTouchedColor(long a0, Event a1, long a2) {
    setField(a0, "TouchedColor", a2);
  }

  public static double Event_timestamp_get(long a0, Event a1) {
    return field(a0, "timestamp", 0.0);
  }

  public static void Event_timestamp_set(long a0, Event a1, double a2) {
    setField(a0, "timestamp", a2);
  }

  public static int Event_type_get(long a0, Event a1) {
    return field(a0, "type", 0);
  }

  public static void Event_type_set(long a0, Event a1, int a2) {
    setField(a0, "type", a2);
  }

  public static boolean FloatVectorIterator_hasNext(long a0, FloatVectorIterator a1) {
    return hasNext(a0);
  }

  public static float FloatVectorIterator_next_cpp(long a0, FloatVectorIterator a1) {
    return (Float) next(a0);
  }

  public static void FloatVectorIterator_remove(long a0, FloatVectorIterator a1) {
    removeCurrent(a0);
  }

  public static void FloatVector_add(long a0, FloatVector a1, float a2) {
    list(a0).add(a2);
  }

  public static long FloatVector_capacity(long a0, FloatVector a1) {
    return list(a0).size();
  }

  public static void FloatVector_clear(long a0, FloatVector a1) {
    list(a0).clear();
  }

  public static float FloatVector_get(long a0, FloatVector a1, int a2) {
    return (Float) list(a0).get(a2);
  }

  public static boolean FloatVector_isEmpty(long a0, FloatVector a1) {
    return list(a0).isEmpty();
  }

  public static long FloatVector_iterator(long a0, FloatVector a1) {
    return iterator(a0);
  }

  public static void FloatVector_reserve(long a0, FloatVector a1, long a2) {
  }

  public static void FloatVector_set(long a0, FloatVector a1, int a2, float a3) {
    list(a0).set(a2, a3);
  }

  public static long FloatVector_size(long a0, FloatVector a1) {
    return list(a0).size();
  }

  public static boolean GPSPointVectorIterator_hasNext(long a0, GPSPointVectorIterator a1) {
    return hasNext(a0);
  }

  public static long GPSPointVectorIterator_next_cpp(long a0, GPSPointVectorIterator a1) {
    return (Long) next(a0);
  }

  public static void GPSPointVectorIterator_remove(long a0, GPSPointVectorIterator a1) {
    removeCurrent(a0);
  }

  public static void GPSPointVector_add(long a0, GPSPointVector a1, long a2, GPSPoint a3) {
    list(a0).add(copy(a2));
  }

  public static long GPSPointVector_capacity(long a0, GPSPointVector a1) {
    return list(a0).size();
  }

  public static void GPSPointVector_clear(long a0, GPSPointVector a1) {
    list(a0).clear();
  }

  public static long GPSPointVector_get(long a0, GPSPointVector a1, int a2) {
    return (Long) list(a0).get(a2);
  }

  public static boolean GPSPointVector_isEmpty(long a0, GPSPointVector a1) {
    return list(a0).isEmpty();
  }

  public static long GPSPointVector_iterator(long a0, GPSPointVector a1) {
    return iterator(a0);
  }

  public static void GPSPointVector_reserve(long a0, GPSPointVector a1, long a2) {
  }

  public static void GPSPointVector_set(long a0, GPSPointVector a1, int a2, long a3, GPSPoint a4) {
    list(a0).set(a2, copy(a3));
  }

  public static long GPSPointVector_size(long a0, GPSPointVector a1) {
    return list(a0).size();
  }

  public static String GPSPoint_category_get(long a0, GPSPoint a1) {
    return field(a0, "category", "");
  }

  public static void GPSPoint_category_set(long a0, GPSPoint a1, String a2) {
    setField(a0, "category", a2);
  }

  public static String GPSPoint_contextId_get(long a0, GPSPoint a1) {
    return field(a0, "contextId", "");
  }

  public static void GPSPoint_contextId_set(long a0, GPSPoint a1, String a2) {
    setField(a0, "contextId", a2);
  }

  public static float GPSPoint_distanceFromCurrentPos_get(long a0, GPSPoint a1) {
    return field(a0, "distanceFromCurrentPos", 0f);
  }

  public static void GPSPoint_distanceFromCurrentPos_set(long a0, GPSPoint a1, float a2) {
    setField(a0, "distanceFromCurrentPos", a2);
  }

  public static String GPSPoint_label_get(long a0, GPSPoint a1) {
    return field(a0, "label", "");
  }

  public static void GPSPoint_label_set(long a0, GPSPoint a1, String a2) {
    setField(a0, "label", a2);
  }

  public static float GPSPoint_lat_get(long a0, GPSPoint a1) {
    return field(a0, "lat", 0f);
  }

  public static void GPSPoint_lat_set(long a0, GPSPoint a1, float a2) {
    setField(a0, "lat", a2);
  }

  public static float GPSPoint_lon_get(long a0, GPSPoint a1) {
    return field(a0, "lon", 0f);
  }

  public static void GPSPoint_lon_set(long a0, GPSPoint a1, float a2) {
    setField(a0, "lon", a2);
  }

  public static float GPSPoint_radius_get(long a0, GPSPoint a1) {
    return field(a0, "radius", 0f);
  }

  public static void GPSPoint_radius_set(long a0, GPSPoint a1, float a2) {
    setField(a0, "radius", a2);
  }

  public static long GeoSensorController_SWIGUpcast(long a0) {
    return a0;
  }

  public static long IBeaconOSLayer_Android_SWIGUpcast(long a0) {
    return a0;
  }

  public static boolean IBeaconOSLayer_Android_start(long a0, IBeaconOSLayer_Android a1) {
    record("IBeaconOSLayer_Android_start");
    return true;
  }

  public static boolean IBeaconOSLayer_Android_stop(long a0, IBeaconOSLayer_Android a1) {
    record("IBeaconOSLayer_Android_stop");
    return true;
  }

  public static long IBeaconOSLayer_SWIGUpcast(long a0) {
    return a0;
  }

  public static long IBeaconSensor_SWIGUpcast(long a0) {
    return a0;
  }

  public static long ImageFileTexture_SWIGUpcast(long a0) {
    return a0;
  }

  public static long ImageTexture_SWIGUpcast(long a0) {
    return a0;
  }

  public static void ImageTexture_bind(long a0, ImageTexture a1, long a2, ShaderProgram a3) {
  }

  public static boolean ImageTexture_doesSupportSpecialBinding(long a0, ImageTexture a1) {
    return false;
  }

  public static int ImageTexture_getTextureType(long a0, ImageTexture a1) {
    return 0;
  }

  public static void ImageTexture_setTextureTransform(long a0, ImageTexture a1, long a2, VDARMatrix3x3 a3) {
  }

  public static long JournalCallbackJava_SWIGUpcast(long a0) {
    return a0;
  }

  public static void JournalCallbackJava_change_ownership(JournalCallbackJava a0, long a1, boolean a2) {
  }

  public static void JournalCallbackJava_run(long a0, JournalCallbackJava a1, String a2) {
  }

  public static void JournalCallbackJava_runSwigExplicitJournalCallbackJava(long a0, JournalCallbackJava a1, String a2) {
  }

  public static int JournalEvent_eventID_get(long a0, JournalEvent a1) {
    return field(a0, "eventID", 0);
  }

  public static void JournalEvent_eventID_set(long a0, JournalEvent a1, int a2) {
    setField(a0, "eventID", a2);
  }

  public static String JournalEvent_eventParameters_get(long a0, JournalEvent a1) {
    return field(a0, "eventParameters", "");
  }

  public static void JournalEvent_eventParameters_set(long a0, JournalEvent a1, String a2) {
    setField(a0, "eventParameters", a2);
  }

  public static long JournalEvent_time_get(long a0, JournalEvent a1) {
    return field(a0, "time", 0L);
  }

  public static void JournalEvent_time_set(long a0, JournalEvent a1, long a2) {
    setField(a0, "time", a2);
  }

  public static long Journal_SWIGUpcast(long a0) {
    return a0;
  }

  public static void Journal_save(long a0, Journal a1) {
    record("Journal_save");
  }

  public static boolean Point_isZero(long a0, Point a1) {
    return false;
  }

  public static float Point_x_get(long a0, Point a1) {
    return field(a0, "x", 0f);
  }

  public static void Point_x_set(long a0, Point a1, float a2) {
    setField(a0, "x", a2);
  }

  public static float Point_y_get(long a0, Point a1) {
    return field(a0, "y", 0f);
  }

  public static void Point_y_set(long a0, Point a1, float a2) {
    setField(a0, "y", a2);
  }

  public static float Point_z_get(long a0, Point a1) {
    return field(a0, "z", 0f);
  }

  public static void Point_z_set(long a0, Point a1, float a2) {
    setField(a0, "z", a2);
  }

  public static float RecognitionResult_score_get(long a0, RecognitionResult a1) {
    return field(a0, "score", 0f);
  }

  public static int RecognitionResult_state_get(long a0, RecognitionResult a1) {
    return field(a0, "state", 0);
  }

  public static long RenderingCallbackJava_SWIGUpcast(long a0) {
    return a0;
  }

  public static void RenderingCallbackJava_change_ownership(RenderingCallbackJava a0, long a1, boolean a2) {
  }

  public static void RenderingCallbackJava_run(long a0, RenderingCallbackJava a1, int a2, long a3, long a4) {
  }

  public static void RenderingCallbackJava_runSwigExplicitRenderingCallbackJava(long a0, RenderingCallbackJava a1, int a2, long a3, long a4) {
  }

  public static long RenderingEngine_SWIGUpcast(long a0) {
    return a0;
  }

  public static boolean RenderingEngine_getDisplayDebugMode(long a0, RenderingEngine a1) {
    return field(a0, "DisplayDebugMode", false);
  }

  public static void RenderingEngine_postEvent(long a0, RenderingEngine a1, long a2, Event a3) {
    record("RenderingEngine_postEvent", a2, a3);
  }

  public static void RenderingEngine_processEvent(long a0, RenderingEngine a1, long a2, Event a3) {
    record("RenderingEngine_processEvent", a2, a3);
  }

  public static void RenderingEngine_render(long a0, RenderingEngine a1, double a2) {
    record("RenderingEngine_render", a2);
  }

  public static void RenderingEngine_setCurrentPose(long a0, RenderingEngine a1, long a2, VDARMatrix4x4 a3) {
    record("RenderingEngine_setCurrentPose", a2, a3);
  }

  public static void RenderingEngine_setDisplayDebugMode(long a0, RenderingEngine a1, boolean a2) {
    record("RenderingEngine_setDisplayDebugMode", a2);
    setField(a0, "DisplayDebugMode", a2);
  }

  public static void RenderingEngine_startRendering(long a0, RenderingEngine a1) {
    record("RenderingEngine_startRendering");
  }

  public static void RenderingEngine_stopRendering(long a0, RenderingEngine a1) {
    record("RenderingEngine_stopRendering");
  }

  public static long RenderingParameters_chain(long a0, RenderingParameters a1, long a2, RenderingParameters a3) {
    return sub(a0, "chain");
  }

  public static boolean RenderingParameters_hidden_get(long a0, RenderingParameters a1) {
    return field(a0, "hidden", false);
  }

  public static void RenderingParameters_hidden_set(long a0, RenderingParameters a1, boolean a2) {
    setField(a0, "hidden", a2);
  }

  public static float RenderingParameters_opacity_get(long a0, RenderingParameters a1) {
    return field(a0, "opacity", 0f);
  }

  public static void RenderingParameters_opacity_set(long a0, RenderingParameters a1, float a2) {
    setField(a0, "opacity", a2);
  }

  public static long RenderingParameters_pose_get(long a0, RenderingParameters a1) {
    Long v = field(a0, "pose", null);
    return v != null ? v : sub(a0, "pose");
  }

  public static void RenderingParameters_pose_set(long a0, RenderingParameters a1, long a2, VDARMatrix4x4 a3) {
    setField(a0, "pose", copy(a2));
  }

  public static long RenderingParameters_projectionMatrix_get(long a0, RenderingParameters a1) {
    Long v = field(a0, "projectionMatrix", null);
    return v != null ? v : sub(a0, "projectionMatrix");
  }

  public static void RenderingParameters_projectionMatrix_set(long a0, RenderingParameters a1, long a2, VDARMatrix4x4 a3) {
    setField(a0, "projectionMatrix", copy(a2));
  }

  public static boolean RenderingParameters_renderingFullscreen_get(long a0, RenderingParameters a1) {
    return field(a0, "renderingFullscreen", false);
  }

  public static void RenderingParameters_renderingFullscreen_set(long a0, RenderingParameters a1, boolean a2) {
    setField(a0, "renderingFullscreen", a2);
  }

  public static long SDKController_SWIGUpcast(long a0) {
    return a0;
  }

  public static void SDKController_getHeadersForRessourceLoader(long a0, StringStringMap a1) {
    record("SDKController_getHeadersForRessourceLoader", a0, a1);
  }

  public static boolean SDKController_isPreviewMode(long a0, SDKController a1) {
    return field(a0, "PreviewMode", false);
  }

  public static void SDKController_releaseMemory(long a0, SDKController a1) {
    record("SDKController_releaseMemory");
  }

  public static void SDKController_releaseSDK(long a0, SDKController a1) {
    record("SDKController_releaseSDK");
  }

  public static void SDKController_setCameraOverlay(long a0, SDKController a1) {
    record("SDKController_setCameraOverlay");
  }

  public static void SDKController_setEnableOnlineRecognition(long a0, SDKController a1, boolean a2) {
    record("SDKController_setEnableOnlineRecognition", a2);
  }

  public static void SDKController_setPreviewMode(long a0, SDKController a1, boolean a2) {
    record("SDKController_setPreviewMode", a2);
    setField(a0, "PreviewMode", a2);
  }

  public static long SceneNode_SWIGUpcast(long a0) {
    return a0;
  }

  public static float SceneNode_getDepth(long a0, SceneNode a1) {
    return 0f;
  }

  public static float SceneNode_getHeight(long a0, SceneNode a1) {
    return 0f;
  }

  public static String SceneNode_getNodeTypeAsString(int a0) {
    return "";
  }

  public static long SceneNode_getPosition(long a0, SceneNode a1) {
    Long v = field(a0, "Position", null);
    return v != null ? v : sub(a0, "Position");
  }

  public static long SceneNode_getSize(long a0, SceneNode a1) {
    Long v = field(a0, "Size", null);
    return v != null ? v : sub(a0, "Size");
  }

  public static long SceneNode_getTouchColor(long a0, SceneNode a1) {
    return 0L;
  }

  public static float SceneNode_getWidth(long a0, SceneNode a1) {
    return 0f;
  }

  public static boolean SceneNode_isFullscreen(long a0, SceneNode a1) {
    return false;
  }

  public static boolean SceneNode_isHidden(long a0, SceneNode a1) {
    return false;
  }

  public static void SceneNode_setPosition(long a0, SceneNode a1, long a2, Point a3) {
    setField(a0, "Position", copy(a2));
  }

  public static void SceneNode_setSize(long a0, SceneNode a1, long a2, Size a3) {
    setField(a0, "Size", copy(a2));
  }

  public static long SensorCallbackJava_SWIGUpcast(long a0) {
    return a0;
  }

  public static void SensorCallbackJava_change_ownership(SensorCallbackJava a0, long a1, boolean a2) {
  }

  public static void SensorCallbackJava_run(long a0, SensorCallbackJava a1, long a2, Sensor a3, int a4) {
  }

  public static void SensorCallbackJava_runSwigExplicitSensorCallbackJava(long a0, SensorCallbackJava a1, long a2, Sensor a3, int a4) {
  }

  public static long SensorController_SWIGUpcast(long a0) {
    return a0;
  }

  public static boolean SensorController_clearProcessing(long a0, SensorController a1) {
    record("SensorController_clearProcessing");
    return true;
  }

  public static void SensorController_ensureRoomForSensors(long a0, SensorController a1, long a2) {
    record("SensorController_ensureRoomForSensors", a2);
  }

  public static void SensorController_setAutosave(long a0, SensorController a1, boolean a2) {
    record("SensorController_setAutosave", a2);
  }

  public static boolean SensorController_startProcessing(long a0, SensorController a1, boolean a2) {
    record("SensorController_startProcessing", a2);
    return true;
  }

  public static boolean SensorController_stopProcessing(long a0, SensorController a1, boolean a2) {
    record("SensorController_stopProcessing", a2);
    return true;
  }

  public static long Sensor_SWIGUpcast(long a0) {
    return a0;
  }

  public static long ShaderManager_getWhiteTexture(long a0, ShaderManager a1) {
    return 0L;
  }

  public static long ShaderManager_loadShader__SWIG_0(long a0, ShaderManager a1, String a2, long a3, StringStringMap a4) {
    return sub(a0, "loadShader__SWIG_0");
  }

  public static long ShaderManager_loadShader__SWIG_1(long a0, ShaderManager a1, String a2) {
    return sub(a0, "loadShader__SWIG_1");
  }

  public static void ShaderManager_releaseMemory(long a0, ShaderManager a1) {
  }

  public static void ShaderManager_unloadShader(long a0, ShaderManager a1, long a2, ShaderProgram a3) {
  }

  public static void ShaderManager_unloadShaders(long a0, ShaderManager a1) {
  }

  public static void ShaderProgram_bindUniform1f(long a0, ShaderProgram a1, String a2, float a3) {
  }

  public static void ShaderProgram_bindUniform1i(long a0, ShaderProgram a1, String a2, int a3) {
  }

  public static void ShaderProgram_bindUniform2f(long a0, ShaderProgram a1, String a2, float a3, float a4) {
  }

  public static void ShaderProgram_bindUniform2i(long a0, ShaderProgram a1, String a2, int a3, int a4) {
  }

  public static void ShaderProgram_bindUniform3f(long a0, ShaderProgram a1, String a2, float a3, float a4, float a5) {
  }

  public static void ShaderProgram_bindUniform3i(long a0, ShaderProgram a1, String a2, int a3, int a4, int a5) {
  }

  public static void ShaderProgram_bindUniform4f(long a0, ShaderProgram a1, String a2, float a3, float a4, float a5, float a6) {
  }

  public static void ShaderProgram_bindUniform4i(long a0, ShaderProgram a1, String a2, int a3, int a4, int a5, int a6) {
  }

  public static boolean ShaderProgram_compile(long a0, ShaderProgram a1) {
    return false;
  }

  public static long ShaderProgram_getAttributeIndex(long a0, ShaderProgram a1, String a2) {
    return 0L;
  }

  public static long ShaderProgram_getUniformLocation(long a0, ShaderProgram a1, String a2) {
    return 0L;
  }

  public static boolean ShaderProgram_isValid(long a0, ShaderProgram a1) {
    return false;
  }

  public static void ShaderProgram_unloadShader(long a0, ShaderProgram a1) {
  }

  public static void ShaderProgram_use(long a0, ShaderProgram a1) {
  }

  public static boolean ShaderProgram_validateShader(long a0, ShaderProgram a1) {
    return false;
  }

  public static float Size_depth_get(long a0, Size a1) {
    return field(a0, "depth", 0f);
  }

  public static void Size_depth_set(long a0, Size a1, float a2) {
    setField(a0, "depth", a2);
  }

  public static float Size_height_get(long a0, Size a1) {
    return field(a0, "height", 0f);
  }

  public static void Size_height_set(long a0, Size a1, float a2) {
    setField(a0, "height", a2);
  }

  public static boolean Size_isZero(long a0, Size a1) {
    return false;
  }

  public static float Size_width_get(long a0, Size a1) {
    return field(a0, "width", 0f);
  }

  public static void Size_width_set(long a0, Size a1, float a2) {
    setField(a0, "width", a2);
  }

  public static long StreamingCameraImageTexture_SWIGUpcast(long a0) {
    return a0;
  }

  public static String StringBoolUnorderedMapIteratorElement_key_get(long a0, StringBoolUnorderedMapIteratorElement a1) {
    return field(a0, "key", null);
  }

  public static boolean StringBoolUnorderedMapIteratorElement_value_get(long a0, StringBoolUnorderedMapIteratorElement a1) {
    return field(a0, "value", false);
  }

  public static boolean StringBoolUnorderedMapIterator_hasNext(long a0, StringBoolUnorderedMapIterator a1) {
    return hasNext(a0);
  }

  public static long StringBoolUnorderedMapIterator_next(long a0, StringBoolUnorderedMapIterator a1) {
    return nextEntry(a0);
  }

  public static void StringBoolUnorderedMapIterator_remove(long a0, StringBoolUnorderedMapIterator a1) {
    removeCurrent(a0);
  }

  public static void StringBoolUnorderedMap_clear(long a0, StringBoolUnorderedMap a1) {
    map(a0).clear();
  }

  public static void StringBoolUnorderedMap_del(long a0, StringBoolUnorderedMap a1, String a2) {
    map(a0).remove(a2);
  }

  public static boolean StringBoolUnorderedMap_empty(long a0, StringBoolUnorderedMap a1) {
    return map(a0).isEmpty();
  }

  public static boolean StringBoolUnorderedMap_get(long a0, StringBoolUnorderedMap a1, String a2) {
    Object v = map(a0).get(a2);
    return v == null ? false : (Boolean) v;
  }

  public static boolean StringBoolUnorderedMap_has_key(long a0, StringBoolUnorderedMap a1, String a2) {
    return map(a0).containsKey(a2);
  }

  public static long StringBoolUnorderedMap_iterator(long a0, StringBoolUnorderedMap a1) {
    return mapIterator(a0);
  }

  public static void StringBoolUnorderedMap_set(long a0, StringBoolUnorderedMap a1, String a2, boolean a3) {
    map(a0).put(a2, a3);
  }

  public static long StringBoolUnorderedMap_size(long a0, StringBoolUnorderedMap a1) {
    return map(a0).size();
  }

  public static String StringStringMapIteratorElement_key_get(long a0, StringStringMapIteratorElement a1) {
    return field(a0, "key", null);
  }

  public static String StringStringMapIteratorElement_value_get(long a0, StringStringMapIteratorElement a1) {
    return field(a0, "value", null);
  }

  public static boolean StringStringMapIterator_hasNext(long a0, StringStringMapIterator a1) {
    return hasNext(a0);
  }

  public static long StringStringMapIterator_next(long a0, StringStringMapIterator a1) {
    return nextEntry(a0);
  }

  public static void StringStringMapIterator_remove(long a0, StringStringMapIterator a1) {
    removeCurrent(a0);
  }

  public static void StringStringMap_clear(long a0, StringStringMap a1) {
    map(a0).clear();
  }

  public static void StringStringMap_del(long a0, StringStringMap a1, String a2) {
    map(a0).remove(a2);
  }

  public static boolean StringStringMap_empty(long a0, StringStringMap a1) {
    return map(a0).isEmpty();
  }

  public static String StringStringMap_get(long a0, StringStringMap a1, String a2) {
    Object v = map(a0).get(a2);
    return v == null ? null : (String) v;
  }

  public static boolean StringStringMap_has_key(long a0, StringStringMap a1, String a2) {
    return map(a0).containsKey(a2);
  }

  public static long StringStringMap_iterator(long a0, StringStringMap a1) {
    return mapIterator(a0);
  }

  public static void StringStringMap_set(long a0, StringStringMap a1, String a2, String a3) {
    map(a0).put(a2, a3);
  }

  public static long StringStringMap_size(long a0, StringStringMap a1) {
    return map(a0).size();
  }

  public static boolean StringVectorIterator_hasNext(long a0, StringVectorIterator a1) {
    return hasNext(a0);
  }

  public static String StringVectorIterator_next_cpp(long a0, StringVectorIterator a1) {
    return (String) next(a0);
  }

  public static void StringVectorIterator_remove(long a0, StringVectorIterator a1) {
    removeCurrent(a0);
  }

  public static void StringVector_add(long a0, StringVector a1, String a2) {
    list(a0).add(a2);
  }

  public static long StringVector_capacity(long a0, StringVector a1) {
    return list(a0).size();
  }

  public static void StringVector_clear(long a0, StringVector a1) {
    list(a0).clear();
  }

  public static String StringVector_get(long a0, StringVector a1, int a2) {
    return (String) list(a0).get(a2);
  }

  public static boolean StringVector_isEmpty(long a0, StringVector a1) {
    return list(a0).isEmpty();
  }

  public static long StringVector_iterator(long a0, StringVector a1) {
    return iterator(a0);
  }

  public static void StringVector_reserve(long a0, StringVector a1, long a2) {
  }

  public static void StringVector_set(long a0, StringVector a1, int a2, String a3) {
    list(a0).set(a2, a3);
  }

  public static long StringVector_size(long a0, StringVector a1) {
    return list(a0).size();
  }

  public static boolean UnsignedIntVectorIterator_hasNext(long a0, UnsignedIntVectorIterator a1) {
    return hasNext(a0);
  }

  public static long UnsignedIntVectorIterator_next_cpp(long a0, UnsignedIntVectorIterator a1) {
    return (Long) next(a0);
  }

  public static void UnsignedIntVectorIterator_remove(long a0, UnsignedIntVectorIterator a1) {
    removeCurrent(a0);
  }

  public static void UnsignedIntVector_add(long a0, UnsignedIntVector a1, long a2) {
    list(a0).add(a2);
  }

  public static long UnsignedIntVector_capacity(long a0, UnsignedIntVector a1) {
    return list(a0).size();
  }

  public static void UnsignedIntVector_clear(long a0, UnsignedIntVector a1) {
    list(a0).clear();
  }

  public static long UnsignedIntVector_get(long a0, UnsignedIntVector a1, int a2) {
    return (Long) list(a0).get(a2);
  }

  public static boolean UnsignedIntVector_isEmpty(long a0, UnsignedIntVector a1) {
    return list(a0).isEmpty();
  }

  public static long UnsignedIntVector_iterator(long a0, UnsignedIntVector a1) {
    return iterator(a0);
  }

  public static void UnsignedIntVector_reserve(long a0, UnsignedIntVector a1, long a2) {
  }

  public static void UnsignedIntVector_set(long a0, UnsignedIntVector a1, int a2, long a3) {
    list(a0).set(a2, a3);
  }

  public static long UnsignedIntVector_size(long a0, UnsignedIntVector a1) {
    return list(a0).size();
  }

  public static long VDARAnnotationInternal_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARAnnotationInternal_doJavascriptEvents__SWIG_0(long a0, VDARAnnotationInternal a1, int a2, float a3, float a4) {
    record("VDARAnnotationInternal_doJavascriptEvents", a2, a3, a4);
  }

  public static void VDARAnnotationInternal_doJavascriptEvents__SWIG_1(long a0, VDARAnnotationInternal a1, int a2) {
    record("VDARAnnotationInternal_doJavascriptEvents", a2);
  }

  public static boolean VDARAnnotationInternal_hide(long a0, VDARAnnotationInternal a1, boolean a2) {
    record("VDARAnnotationInternal_hide", a2);
    return true;
  }

  public static boolean VDARAnnotationInternal_isPlaying(long a0, VDARAnnotationInternal a1) {
    record("VDARAnnotationInternal_isPlaying");
    return false;
  }

  public static boolean VDARAnnotationInternal_show(long a0, VDARAnnotationInternal a1) {
    record("VDARAnnotationInternal_show");
    return true;
  }

  public static boolean VDARAnnotationInternal_start(long a0, VDARAnnotationInternal a1, long a2, long a3) {
    record("VDARAnnotationInternal_start", a2, a3);
    return true;
  }

  public static boolean VDARAnnotationInternal_stop(long a0, VDARAnnotationInternal a1) {
    record("VDARAnnotationInternal_stop");
    return true;
  }

  public static boolean VDARAnnotationInternal_unload(long a0, VDARAnnotationInternal a1) {
    record("VDARAnnotationInternal_unload");
    return true;
  }

  public static long VDARAudioAnnotationInternal_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARAudioAnnotationInternal_prepared(long a0, VDARAudioAnnotationInternal a1) {
    record("VDARAudioAnnotationInternal_prepared");
  }

  public static void VDARCamera_setCameraDeviceFrameSize(long a0, VDARCamera a1, long a2, long a3) {
    record("VDARCamera_setCameraDeviceFrameSize", a2, a3);
  }

  public static void VDARCamera_setScreenSize(long a0, VDARCamera a1, long a2, long a3) {
    record("VDARCamera_setScreenSize", a2, a3);
  }

  public static boolean VDARCertificate_isValid(long a0, VDARCertificate a1) {
    return false;
  }

  public static boolean VDARCodeImplVectorIterator_hasNext(long a0, VDARCodeImplVectorIterator a1) {
    return hasNext(a0);
  }

  public static long VDARCodeImplVectorIterator_next_cpp(long a0, VDARCodeImplVectorIterator a1) {
    return (Long) next(a0);
  }

  public static void VDARCodeImplVectorIterator_remove(long a0, VDARCodeImplVectorIterator a1) {
    removeCurrent(a0);
  }

  public static void VDARCodeImplVector_add(long a0, VDARCodeImplVector a1, long a2, VDARCodeImpl a3) {
    list(a0).add(copy(a2));
  }

  public static long VDARCodeImplVector_capacity(long a0, VDARCodeImplVector a1) {
    return list(a0).size();
  }

  public static void VDARCodeImplVector_clear(long a0, VDARCodeImplVector a1) {
    list(a0).clear();
  }

  public static long VDARCodeImplVector_get(long a0, VDARCodeImplVector a1, int a2) {
    return (Long) list(a0).get(a2);
  }

  public static boolean VDARCodeImplVector_isEmpty(long a0, VDARCodeImplVector a1) {
    return list(a0).isEmpty();
  }

  public static long VDARCodeImplVector_iterator(long a0, VDARCodeImplVector a1) {
    return iterator(a0);
  }

  public static void VDARCodeImplVector_reserve(long a0, VDARCodeImplVector a1, long a2) {
  }

  public static void VDARCodeImplVector_set(long a0, VDARCodeImplVector a1, int a2, long a3, VDARCodeImpl a4) {
    list(a0).set(a2, copy(a3));
  }

  public static long VDARCodeImplVector_size(long a0, VDARCodeImplVector a1) {
    return list(a0).size();
  }

  public static long VDARHTMLAnnotationInternal_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARHTMLAnnotationInternal_evalAnnotationJS(long a0, VDARHTMLAnnotationInternal a1, String a2) {
    record("VDARHTMLAnnotationInternal_evalAnnotationJS", a2);
  }

  public static String VDARHTMLAnnotationInternal_getModelPath(long a0, VDARHTMLAnnotationInternal a1) {
    return "";
  }

  public static void VDARImage_convertFromYUV(long a0, VDARImage a1, long a2, VDARImage a3, long a4, VDARImage a5, int a6) {
  }

  public static void VDARImage_convertToYUV2(long a0, VDARImage a1, long a2, VDARImage a3, long a4, VDARImage a5) {
  }

  public static void VDARImage_copy_at_position(long a0, VDARImage a1, long a2, VDARImage a3, int a4, int a5) {
  }

  public static void VDARImage_crop(long a0, VDARImage a1, long a2, VDARImage a3, int a4, int a5) {
  }

  public static void VDARImage_downsample(long a0, VDARImage a1, long a2, VDARImage a3) {
  }

  public static void VDARImage_fillImageWithValue(long a0, VDARImage a1, long a2) {
  }

  public static void VDARImage_loadIntoOpenGLTexture(long a0, VDARImage a1, int a2, boolean a3) {
  }

  public static void VDARImage_resize(long a0, VDARImage a1, long a2, VDARImage a3) {
  }

  public static void VDARImage_rotate(long a0, VDARImage a1, long a2, VDARImage a3, int a4) {
  }

  public static void VDARImage_setDataRGBAMirrored(long a0, VDARImage a1, ByteBuffer a2) {
  }

  public static boolean VDARImage_write_jpeg_file__SWIG_0(long a0, VDARImage a1, String a2, long a3) {
    return false;
  }

  public static boolean VDARImage_write_jpeg_file__SWIG_1(long a0, VDARImage a1, String a2) {
    return false;
  }

  public static long VDARJavaPoseFilter_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARJavaPoseFilter_change_ownership(VDARJavaPoseFilter a0, long a1, boolean a2) {
  }

  public static void VDARJavaPoseFilter_correctHomographyPrediction(long a0, VDARJavaPoseFilter a1, long a2, VDARMatrix3x3 a3, long a4, VDARMatrix3x3 a5, double a6) {
  }

  public static void VDARJavaPoseFilter_filterPoseNormal(long a0, VDARJavaPoseFilter a1, long a2, VDARMatrix4x4 a3) {
  }

  public static float VDARJavaPoseFilter_predictHomography(long a0, VDARJavaPoseFilter a1, long a2, VDARMatrix3x3 a3, long a4, VDARMatrix3x3 a5, float a6, double a7) {
    return 0f;
  }

  public static void VDARJavaPoseFilter_reset(long a0, VDARJavaPoseFilter a1) {
  }

  public static long VDARMatrix3x3_add(long a0, VDARMatrix3x3 a1, long a2, VDARMatrix3x3 a3) {
    return newMatrix(combine(matrix(a0, 3), matrix(a2, 3), 1));
  }

  public static void VDARMatrix3x3_clear(long a0, VDARMatrix3x3 a1) {
    Arrays.fill(matrix(a0, 3), 0);
  }

  public static int VDARMatrix3x3_cols(long a0, VDARMatrix3x3 a1) {
    return 3;
  }

  public static float VDARMatrix3x3_determinant(long a0, VDARMatrix3x3 a1) {
    return determinant(matrix(a0, 3), 3, null);
  }

  public static long VDARMatrix3x3_divideConstant(long a0, VDARMatrix3x3 a1, float a2) {
    return newMatrix(scale(matrix(a0, 3), 1 / a2));
  }

  public static float VDARMatrix3x3_getElement(long a0, VDARMatrix3x3 a1, long a2, long a3) {
    return matrix(a0, 3)[(int) (a2 * 3 + a3)];
  }

  public static void VDARMatrix3x3_identity(long a0, VDARMatrix3x3 a1) {
    System.arraycopy(identity(3), 0, matrix(a0, 3), 0, 9);
  }

  public static boolean VDARMatrix3x3_invert(long a0, VDARMatrix3x3 a1) {
    float[] inv = new float[9];
    if (determinant(matrix(a0, 3), 3, inv) == 0) return false;
    System.arraycopy(inv, 0, matrix(a0, 3), 0, 9);
    return true;
  }

  public static boolean VDARMatrix3x3_isEqual(long a0, VDARMatrix3x3 a1, long a2, VDARMatrix3x3 a3) {
    return Arrays.equals(matrix(a0, 3), matrix(a2, 3));
  }

  public static boolean VDARMatrix3x3_isIdentity(long a0, VDARMatrix3x3 a1) {
    return Arrays.equals(matrix(a0, 3), identity(3));
  }

  public static boolean VDARMatrix3x3_iszeros(long a0, VDARMatrix3x3 a1) {
    return Arrays.equals(matrix(a0, 3), new float[9]);
  }

  public static long VDARMatrix3x3_multiply(long a0, VDARMatrix3x3 a1, long a2, VDARMatrix3x3 a3) {
    return newMatrix(multiply(matrix(a0, 3), matrix(a2, 3), 3));
  }

  public static long VDARMatrix3x3_multiplyConstant(long a0, VDARMatrix3x3 a1, float a2) {
    return newMatrix(scale(matrix(a0, 3), a2));
  }

  public static int VDARMatrix3x3_rows(long a0, VDARMatrix3x3 a1) {
    return 3;
  }

  public static void VDARMatrix3x3_setElement(long a0, VDARMatrix3x3 a1, long a2, long a3, float a4) {
    matrix(a0, 3)[(int) (a2 * 3 + a3)] = a4;
  }

  public static void VDARMatrix3x3_setFromMatrix(long a0, VDARMatrix3x3 a1, long a2, VDARMatrix3x3 a3) {
    System.arraycopy(matrix(a2, 3), 0, matrix(a0, 3), 0, 9);
  }

  public static void VDARMatrix3x3_setFromRowMajorArray(long a0, VDARMatrix3x3 a1, float[] a2) {
    System.arraycopy(a2, 0, matrix(a0, 3), 0, 9);
  }

  public static long VDARMatrix3x3_substract(long a0, VDARMatrix3x3 a1, long a2, VDARMatrix3x3 a3) {
    return newMatrix(combine(matrix(a0, 3), matrix(a2, 3), -1));
  }

  public static long VDARMatrix3x3_transpose(long a0, VDARMatrix3x3 a1) {
    return newMatrix(transpose(matrix(a0, 3), 3));
  }

  public static void VDARMatrix3x3_zeros(long a0, VDARMatrix3x3 a1) {
    Arrays.fill(matrix(a0, 3), 0);
  }

  public static long VDARMatrix4x4_add(long a0, VDARMatrix4x4 a1, long a2, VDARMatrix4x4 a3) {
    return newMatrix(combine(matrix(a0, 4), matrix(a2, 4), 1));
  }

  public static void VDARMatrix4x4_clear(long a0, VDARMatrix4x4 a1) {
    Arrays.fill(matrix(a0, 4), 0);
  }

  public static int VDARMatrix4x4_cols(long a0, VDARMatrix4x4 a1) {
    return 4;
  }

  public static float VDARMatrix4x4_determinant(long a0, VDARMatrix4x4 a1) {
    return determinant(matrix(a0, 4), 4, null);
  }

  public static long VDARMatrix4x4_divideConstant(long a0, VDARMatrix4x4 a1, float a2) {
    return newMatrix(scale(matrix(a0, 4), 1 / a2));
  }

  public static float VDARMatrix4x4_getElement(long a0, VDARMatrix4x4 a1, long a2, long a3) {
    return matrix(a0, 4)[(int) (a2 * 4 + a3)];
  }

  public static void VDARMatrix4x4_identity(long a0, VDARMatrix4x4 a1) {
    System.arraycopy(identity(4), 0, matrix(a0, 4), 0, 16);
  }

  public static boolean VDARMatrix4x4_invert(long a0, VDARMatrix4x4 a1) {
    float[] inv = new float[16];
    if (determinant(matrix(a0, 4), 4, inv) == 0) return false;
    System.arraycopy(inv, 0, matrix(a0, 4), 0, 16);
    return true;
  }

  public static boolean VDARMatrix4x4_isEqual(long a0, VDARMatrix4x4 a1, long a2, VDARMatrix4x4 a3) {
    return Arrays.equals(matrix(a0, 4), matrix(a2, 4));
  }

  public static boolean VDARMatrix4x4_isIdentity(long a0, VDARMatrix4x4 a1) {
    return Arrays.equals(matrix(a0, 4), identity(4));
  }

  public static boolean VDARMatrix4x4_iszeros(long a0, VDARMatrix4x4 a1) {
    return Arrays.equals(matrix(a0, 4), new float[16]);
  }

  public static long VDARMatrix4x4_multiply(long a0, VDARMatrix4x4 a1, long a2, VDARMatrix4x4 a3) {
    return newMatrix(multiply(matrix(a0, 4), matrix(a2, 4), 4));
  }

  public static long VDARMatrix4x4_multiplyConstant(long a0, VDARMatrix4x4 a1, float a2) {
    return newMatrix(scale(matrix(a0, 4), a2));
  }

  public static int VDARMatrix4x4_rows(long a0, VDARMatrix4x4 a1) {
    return 4;
  }

  public static void VDARMatrix4x4_setElement(long a0, VDARMatrix4x4 a1, long a2, long a3, float a4) {
    matrix(a0, 4)[(int) (a2 * 4 + a3)] = a4;
  }

  public static void VDARMatrix4x4_setFromMatrix(long a0, VDARMatrix4x4 a1, long a2, VDARMatrix4x4 a3) {
    System.arraycopy(matrix(a2, 4), 0, matrix(a0, 4), 0, 16);
  }

  public static void VDARMatrix4x4_setFromRowMajorArray(long a0, VDARMatrix4x4 a1, float[] a2) {
    System.arraycopy(a2, 0, matrix(a0, 4), 0, 16);
  }

  public static long VDARMatrix4x4_substract(long a0, VDARMatrix4x4 a1, long a2, VDARMatrix4x4 a3) {
    return newMatrix(combine(matrix(a0, 4), matrix(a2, 4), -1));
  }

  public static long VDARMatrix4x4_transpose(long a0, VDARMatrix4x4 a1) {
    return newMatrix(transpose(matrix(a0, 4), 4));
  }

  public static void VDARMatrix4x4_zeros(long a0, VDARMatrix4x4 a1) {
    Arrays.fill(matrix(a0, 4), 0);
  }

  public static void VDARObject_release(long a0, VDARObject a1) {
  }

  public static void VDARObject_retain(long a0, VDARObject a1) {
  }

  public static void VDARPoseAggregator_reset(long a0, VDARPoseAggregator a1) {
  }

  public static long VDARPoseFilter_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARPoseFilter_correctHomographyPrediction(long a0, VDARPoseFilter a1, long a2, VDARMatrix3x3 a3, long a4, VDARMatrix3x3 a5, double a6) {
  }

  public static void VDARPoseFilter_filterPoseNormal(long a0, VDARPoseFilter a1, long a2, VDARMatrix4x4 a3) {
  }

  public static float VDARPoseFilter_predictHomography(long a0, VDARPoseFilter a1, long a2, VDARMatrix3x3 a3, long a4, VDARMatrix3x3 a5, float a6, double a7) {
    return 0f;
  }

  public static void VDARPoseFilter_reset(long a0, VDARPoseFilter a1) {
  }

  public static void VDARSDK_callback_CertificateSignature(long a0, long a1, byte[] a2, long a3) {
    record("VDARSDK_callback_CertificateSignature", a0, a1, a2, a3);
  }

  public static long VDARSpeechRecAnnotationInternal_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARSpeechRecAnnotationInternal_prepared(long a0, VDARSpeechRecAnnotationInternal a1) {
    record("VDARSpeechRecAnnotationInternal_prepared");
  }

  public static void VDARSpeechRecAnnotationInternal_recognizedText(long a0, VDARSpeechRecAnnotationInternal a1, String a2) {
    record("VDARSpeechRecAnnotationInternal_recognizedText", a2);
  }

  public static void VDARSpeechRecAnnotationInternal_rmsChanged(long a0, VDARSpeechRecAnnotationInternal a1, float a2) {
    record("VDARSpeechRecAnnotationInternal_rmsChanged", a2);
  }

  public static long VDARSpeechSynthAnnotationInternal_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARSpeechSynthAnnotationInternal_prepared(long a0, VDARSpeechSynthAnnotationInternal a1) {
    record("VDARSpeechSynthAnnotationInternal_prepared");
  }

  public static long VDARVideoAnnotationInternal_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VDARVideoAnnotationInternal_prepared(long a0, VDARVideoAnnotationInternal a1) {
    record("VDARVideoAnnotationInternal_prepared");
  }

  public static boolean Value_asBool(long a0, Value a1) {
    return false;
  }

  public static double Value_asDouble(long a0, Value a1) {
    return 0.0;
  }

  public static float Value_asFloat(long a0, Value a1) {
    return 0f;
  }

  public static int Value_asInt(long a0, Value a1) {
    return 0;
  }

  public static String Value_asString(long a0, Value a1) {
    return "";
  }

  public static long Value_asUInt(long a0, Value a1) {
    return 0L;
  }

  public static boolean Value_empty(long a0, Value a1) {
    return false;
  }

  public static long Value_getMemberNames(long a0, Value a1) {
    return sub(a0, "getMemberNames");
  }

  public static long Value_getValue(long a0, Value a1, String a2) {
    return sub(a0, "getValue");
  }

  public static long Value_getValueAtIndex(long a0, Value a1, long a2) {
    return sub(a0, "getValueAtIndex");
  }

  public static boolean Value_isArray(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isBool(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isDouble(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isInt(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isIntegral(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isNull(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isNumeric(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isObject(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isString(long a0, Value a1) {
    return false;
  }

  public static boolean Value_isUInt(long a0, Value a1) {
    return false;
  }

  public static long Value_size(long a0, Value a1) {
    return 0L;
  }

  public static long VidiBeaconOSLayer_Android_SWIGUpcast(long a0) {
    return a0;
  }

  public static boolean VidiBeaconOSLayer_Android_start(long a0, VidiBeaconOSLayer_Android a1) {
    record("VidiBeaconOSLayer_Android_start");
    return true;
  }

  public static boolean VidiBeaconOSLayer_Android_stop(long a0, VidiBeaconOSLayer_Android a1) {
    record("VidiBeaconOSLayer_Android_stop");
    return true;
  }

  public static long VidiBeaconOSLayer_SWIGUpcast(long a0) {
    return a0;
  }

  public static long VidiBeaconSensor_SWIGUpcast(long a0) {
    return a0;
  }

  public static long VisionSensorController_SWIGUpcast(long a0) {
    return a0;
  }

  public static void VisionSensorController_clearCurrentDetection(long a0, VisionSensorController a1) {
    record("VisionSensorController_clearCurrentDetection");
  }

  public static boolean VisionSensorController_clearProcessing(long a0, VisionSensorController a1) {
    record("VisionSensorController_clearProcessing");
    return true;
  }

  public static int VisionSensorController_getNbDocumentsInDB(long a0, VisionSensorController a1) {
    return 0;
  }

  public static boolean VisionSensorController_hasCurrentModel(long a0, VisionSensorController a1) {
    record("VisionSensorController_hasCurrentModel");
    return false;
  }

  public static boolean VisionSensorController_hasError(long a0, VisionSensorController a1) {
    record("VisionSensorController_hasError");
    return false;
  }

  public static void VisionSensorController_releaseMemory(long a0, VisionSensorController a1) {
    record("VisionSensorController_releaseMemory");
  }

  public static boolean VisionSensorController_save__SWIG_0(long a0, VisionSensorController a1, boolean a2) {
    record("VisionSensorController_save", a2);
    return true;
  }

  public static boolean VisionSensorController_save__SWIG_1(long a0, VisionSensorController a1) {
    record("VisionSensorController_save");
    return true;
  }

  public static boolean VisionSensorController_sensorRegistered(long a0, VisionSensorController a1) {
    record("VisionSensorController_sensorRegistered");
    return false;
  }

  public static void VisionSensorController_setAutosave(long a0, VisionSensorController a1, boolean a2) {
    record("VisionSensorController_setAutosave", a2);
  }

  public static void VisionSensorController_setDeviceOrientation(long a0, VisionSensorController a1, int a2) {
    record("VisionSensorController_setDeviceOrientation", a2);
  }

  public static void VisionSensorController_setSlowFramerateMode(long a0, VisionSensorController a1, boolean a2) {
    record("VisionSensorController_setSlowFramerateMode", a2);
  }

  public static long VisionSensor_SWIGUpcast(long a0) {
    return a0;
  }

  public static void computeTextureMatrix(long a0, VDARMatrix3x3 a1, long a2, VDARMatrix3x3 a3, long a4, long a5) {
    record("computeTextureMatrix", a0, a1, a2, a3, a4, a5);
  }

  public static void delete_AbstractSensorController(long a0) {
    free(a0);
  }

  public static void delete_Bookmarks(long a0) {
    free(a0);
  }

  public static void delete_BoundingBox(long a0) {
    free(a0);
  }

  public static void delete_Context(long a0) {
    free(a0);
  }

  public static void delete_ContextController(long a0) {
    free(a0);
  }

  public static void delete_ContextNotification(long a0) {
    free(a0);
  }

  public static void delete_ContextNotificationVector(long a0) {
    free(a0);
  }

  public static void delete_ContextNotificationVectorIterator(long a0) {
    free(a0);
  }

  public static void delete_Event(long a0) {
    free(a0);
  }

  public static void delete_FloatVector(long a0) {
    free(a0);
  }

  public static void delete_FloatVectorIterator(long a0) {
    free(a0);
  }

  public static void delete_GPSPoint(long a0) {
    free(a0);
  }

  public static void delete_GPSPointVector(long a0) {
    free(a0);
  }

  public static void delete_GPSPointVectorIterator(long a0) {
    free(a0);
  }

  public static void delete_GeoSensorController(long a0) {
    free(a0);
  }

  public static void delete_IBeaconOSLayer(long a0) {
    free(a0);
  }

  public static void delete_IBeaconOSLayer_Android(long a0) {
    free(a0);
  }

  public static void delete_ImageFileTexture(long a0) {
    free(a0);
  }

  public static void delete_ImageTexture(long a0) {
    free(a0);
  }

  public static void delete_Journal(long a0) {
    free(a0);
  }

  public static void delete_JournalCallbackJava(long a0) {
    free(a0);
  }

  public static void delete_JournalEvent(long a0) {
    free(a0);
  }

  public static void delete_OnlineQuery(long a0) {
    free(a0);
  }

  public static void delete_Point(long a0) {
    free(a0);
  }

  public static void delete_RecognitionResult(long a0) {
    free(a0);
  }

  public static void delete_RenderingCallbackJava(long a0) {
    free(a0);
  }

  public static void delete_RenderingEngine(long a0) {
    free(a0);
  }

  public static void delete_RenderingParameters(long a0) {
    free(a0);
  }

  public static void delete_SDKController(long a0) {
    free(a0);
  }

  public static void delete_SceneNode(long a0) {
    free(a0);
  }

  public static void delete_SensorCallbackJava(long a0) {
    free(a0);
  }

  public static void delete_SensorController(long a0) {
    free(a0);
  }

  public static void delete_ShaderManager(long a0) {
    free(a0);
  }

  public static void delete_ShaderProgram(long a0) {
    free(a0);
  }

  public static void delete_Size(long a0) {
    free(a0);
  }

  public static void delete_StreamingCameraImageTexture(long a0) {
    free(a0);
  }

  public static void delete_StringBoolUnorderedMap(long a0) {
    free(a0);
  }

  public static void delete_StringBoolUnorderedMapIterator(long a0) {
    free(a0);
  }

  public static void delete_StringBoolUnorderedMapIteratorElement(long a0) {
    free(a0);
  }

  public static void delete_StringStringMap(long a0) {
    free(a0);
  }

  public static void delete_StringStringMapIterator(long a0) {
    free(a0);
  }

  public static void delete_StringStringMapIteratorElement(long a0) {
    free(a0);
  }

  public static void delete_StringVector(long a0) {
    free(a0);
  }

  public static void delete_StringVectorIterator(long a0) {
    free(a0);
  }

  public static void delete_UnsignedIntVector(long a0) {
    free(a0);
  }

  public static void delete_UnsignedIntVectorIterator(long a0) {
    free(a0);
  }

  public static void delete_VDARAnnotationInternal(long a0) {
    free(a0);
  }

  public static void delete_VDARAudioAnnotationInternal(long a0) {
    free(a0);
  }

  public static void delete_VDARCamera(long a0) {
    free(a0);
  }

  public static void delete_VDARCertificate(long a0) {
    free(a0);
  }

  public static void delete_VDARCodeImpl(long a0) {
    free(a0);
  }

  public static void delete_VDARCodeImplVector(long a0) {
    free(a0);
  }

  public static void delete_VDARCodeImplVectorIterator(long a0) {
    free(a0);
  }

  public static void delete_VDARHTMLAnnotationInternal(long a0) {
    free(a0);
  }

  public static void delete_VDARImage(long a0) {
    free(a0);
  }

  public static void delete_VDARJavaPoseFilter(long a0) {
    free(a0);
  }

  public static void delete_VDARMatrix3x3(long a0) {
    free(a0);
  }

  public static void delete_VDARMatrix4x4(long a0) {
    free(a0);
  }

  public static void delete_VDARObject(long a0) {
    free(a0);
  }

  public static void delete_VDARPoseAggregator(long a0) {
    free(a0);
  }

  public static void delete_VDARPoseFilter(long a0) {
    free(a0);
  }

  public static void delete_VDARSpeechRecAnnotationInternal(long a0) {
    free(a0);
  }

  public static void delete_VDARSpeechSynthAnnotationInternal(long a0) {
    free(a0);
  }

  public static void delete_VDARVideoAnnotationInternal(long a0) {
    free(a0);
  }

  public static void delete_Value(long a0) {
    free(a0);
  }

  public static void delete_VidiBeaconOSLayer(long a0) {
    free(a0);
  }

  public static void delete_VidiBeaconOSLayer_Android(long a0) {
    free(a0);
  }

  public static void delete_VisionSensorController(long a0) {
    free(a0);
  }

  public static void loadImageDataIntoOpenGLTexture_callback(int a0, int a1, float[] a2, long a3, long a4, String a5) {
    record("loadImageDataIntoOpenGLTexture_callback", a0, a1, a2, a3, a4, a5);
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

  public static long new_ContextNotificationVectorIterator(long a0, ContextNotificationVector a1) {
    return iterator(a0);
  }

  public static long new_Event__SWIG_0(int type) {
    return alloc(new Struct("type", type));
  }

  public static long new_Event__SWIG_1(int type, long timestamp) {
    return alloc(new Struct("type", type, "timestamp", timestamp));
  }

  public static long new_Event__SWIG_2(int a0, float a1, float a2, float a3, float a4, float a5, float a6) {
    return alloc(new Struct("arg0", a0, "arg1", a1, "arg2", a2, "arg3", a3, "arg4", a4, "arg5", a5, "arg6", a6));
  }

  public static long new_FloatVector() {
    return newList(new ArrayList<>());
  }

  public static long new_FloatVectorIterator(long a0, FloatVector a1) {
    return iterator(a0);
  }

  public static long new_GPSPointVector() {
    return newList(new ArrayList<>());
  }

  public static long new_GPSPointVectorIterator(long a0, GPSPointVector a1) {
    return iterator(a0);
  }

  public static long new_ImageFileTexture(String a0, boolean a1) {
    return alloc(new Struct("arg0", a0, "arg1", a1));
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

  public static long new_StringBoolUnorderedMapIterator(long a0, StringBoolUnorderedMap a1) {
    return mapIterator(a0);
  }

  public static long new_StringBoolUnorderedMapIteratorElement(String key, boolean value) {
    return alloc(new Struct("key", key, "value", value));
  }

  public static long new_StringBoolUnorderedMap__SWIG_0() {
    return newMap(new HashMap<String, Object>());
  }

  public static long new_StringBoolUnorderedMap__SWIG_1(long a0, StringBoolUnorderedMap a1) {
    return newMap(map(a0));
  }

  public static long new_StringStringMapIterator(long a0, StringStringMap a1) {
    return mapIterator(a0);
  }

  public static long new_StringStringMapIteratorElement(String key, String value) {
    return alloc(new Struct("key", key, "value", value));
  }

  public static long new_StringStringMap__SWIG_0() {
    return newMap(new HashMap<String, Object>());
  }

  public static long new_StringStringMap__SWIG_1(long a0, StringStringMap a1) {
    return newMap(map(a0));
  }

  public static long new_StringVector() {
    return newList(new ArrayList<>());
  }

  public static long new_StringVectorIterator(long a0, StringVector a1) {
    return iterator(a0);
  }

  public static long new_UnsignedIntVector() {
    return newList(new ArrayList<>());
  }

  public static long new_UnsignedIntVectorIterator(long a0, UnsignedIntVector a1) {
    return iterator(a0);
  }

  public static long new_VDARCertificate() {
    return alloc(new Struct());
  }

  public static long new_VDARCodeImplVector() {
    return newList(new ArrayList<>());
  }

  public static long new_VDARCodeImplVectorIterator(long a0, VDARCodeImplVector a1) {
    return iterator(a0);
  }

  public static long new_VDARImage__SWIG_2(String a0, boolean a1) {
    return alloc(new Struct("arg0", a0, "arg1", a1));
  }

  public static long new_VDARImage__SWIG_3(String a0) {
    return alloc(new Struct("arg0", a0));
  }

  public static long new_VDARJavaPoseFilter() {
    return alloc(new Struct());
  }

  public static long new_VDARMatrix3x3__SWIG_0() {
    return newMatrix(new float[9]);
  }

  public static long new_VDARMatrix3x3__SWIG_1(boolean a0) {
    return newMatrix(a0 ? identity(3) : new float[9]);
  }

  public static long new_VDARMatrix4x4__SWIG_0() {
    return newMatrix(new float[16]);
  }

  public static long new_VDARMatrix4x4__SWIG_1(boolean a0) {
    return newMatrix(a0 ? identity(4) : new float[16]);
  }

  public static long new_VDARObject() {
    return alloc(new Struct());
  }

  public static long new_VDARPoseAggregator() {
    return alloc(new Struct());
  }

  public static long new_Value__SWIG_0(int a0) {
    return alloc(new Struct("arg0", a0));
  }

  public static long new_Value__SWIG_1() {
    return alloc(new Struct());
  }

  public static void platformHelperClassLoaded() {
    record("platformHelperClassLoaded");
  }

  public static void runCallback2(long a0, long a1, long a2) {
    record("runCallback2", a0, a1, a2);
  }

  public static void runCallback__SWIG_0(long a0, long a1) {
    record("runCallback", a0, a1);
  }

  public static void runCallback__SWIG_1(long a0, boolean a1, String a2, long a3) {
    record("runCallback", a0, a1, a2, a3);
  }

  public static void runLambdaFrameGrabber(long a0, long a1, ImageTexture a2) {
    record("runLambdaFrameGrabber", a0, a1, a2);
  }

  public static void runLambda__SWIG_0(long a0, String a1, int a2) {
    record("runLambda", a0, a1, a2);
  }

  public static void runLambda__SWIG_1(long a0, boolean a1, String a2) {
    record("runLambda", a0, a1, a2);
  }

  public static void runLambda__SWIG_2(long a0) {
    record("runLambda", a0);
  }
}
