package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.SDKController;
import com.ixtanix.android.vdarsdk.jni.StringStringMap;
import com.ixtanix.android.vdarsdk.jni.StringStringMapIterator;
import com.ixtanix.android.vdarsdk.jni.StringStringMapIteratorElement;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class VDARDownload extends Observable implements Runnable {
  // Max size of download buffer.
  protected static final int MAX_BUFFER_SIZE = 8096;
  protected String errorMessage = null;
  // These are the status names.
  public static final String STATUSES[] = {"Downloading", "Paused", "Complete", "Cancelled", "Error"};
  // Download status constants.
  public static final int DOWNLOADING = 0;
  /**
   * Status codes double as indices into STATUSES, e.g. COMPLETE 2 maps to "Complete". Index 1,
   * "Paused", has no constant.
   */
  public static final int COMPLETE = 2;
  public static final int CANCELLED = 3;
  public static final int ERROR = 4;
  protected HashMap<String, String> headers = null;

  /**
   * Does nothing when no SDK controller exists. Otherwise the map is created on first use and the
   * native headers are merged in, replacing existing entries that have the same key.
   */
  protected void fillHeaders() {
    if (VDARSDKController.getInstance() != null) {
      if (headers == null) headers = new HashMap<String, String>(5);

      StringStringMap m = new StringStringMap();
      SDKController.getHeadersForRessourceLoader(m);
      StringStringMapIterator itr = m.iterator();
      while (itr.hasNext()) {
        StringStringMapIteratorElement elem = itr.next();
        headers.put(elem.getKey(), elem.getValue());
      }

    }
  }


  VDARDownload(java.net.URL url, java.util.Map<String, String> data, java.io.File output, java.util.Observer observer) {

  }

  VDARDownload(java.net.URL url, java.util.Map<String, String> data, Observer observer) {
    this(url, data, null, observer);
  }

  VDARDownload(java.net.URL url, java.util.Observer observer) {
    this(url, (java.util.Map<String, String>) null, null, observer);
  }

  /**
   * Every factory method returns a VDARDownloadURLConnection.
   */
  static VDARDownload createDownloader(java.net.URL url, java.util.Map<String, String> data, java.io.File output, java.util.Observer observer) {
    return new VDARDownloadURLConnection(url, data, output, observer);

  }


  VDARDownload(java.net.URL url, java.io.InputStream post, java.util.Observer observer) {

  }

  static com.ixtanix.android.vdarsdk.VDARDownload createDownloader(java.net.URL url, java.io.InputStream data, int dataLength, String method, HashMap<String, String> headers, java.util.Observer observer, int timeout) {
    return new VDARDownloadURLConnection(url, data, dataLength, method, headers, observer, timeout);
  }

  static com.ixtanix.android.vdarsdk.VDARDownload createDownloader(java.net.URL url, java.io.InputStream data, int dataLength, String method, HashMap<String, String> headers, java.util.Observer observer) {
    // The default timeout is in the same unit as the timeout parameter of the overload above.
    return new VDARDownloadURLConnection(url, data, dataLength, method, headers, observer, VDARDownloadURLConnection.DEFAULT_TIMEOUT);
  }

  static VDARDownload createDownloader(java.net.URL url, java.util.Map<String, String> data, java.util.Observer observer) {
    return createDownloader(url, data, null, observer);
  }

  public static VDARDownload createDownloader(java.net.URL url, java.util.Observer observer) {
    return createDownloader(url, (java.util.Map<String, String>) null, null, observer);
  }

  /**
   * The URL of the file.
   */
  protected java.net.URL url;
  /**
   * The size of the file, in bytes.
   */
  protected int size;
  /**
   * The number of bytes so far downloaded.
   */
  protected AtomicInteger downloaded;
  /**
   * The current status of the download.
   */
  protected int status;
  /**
   * A return code from the server when the file is remote (e.g. the HTTP return
   * code)
   */
  protected int serverCode;

  /**
   * Get this download's URL.
   *
   * @return This download's URL.
   */
  String getUrl() {
    return (url.toString());
  }

  /**
   * Get this download's size.
   *
   * @return This download's size.
   */
  public int getSize() {
    return (size);
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Get this download's progress.
   *
   * @return This download's progress, as a percentage.
   */
  public float getProgress() {
    // The float cast avoids integer division. For example, 512 bytes downloaded of 2048 gives
    // 25.0.
    return (downloaded.intValue() / (float) size) * 100f;
  }

  /**
   * Get this download's status.
   *
   * @return This download's status, as a code.
   */
  public int getStatus() {
    return (status);
  }

  public int getServerStatusCode() {
    return serverCode;
  }

  /**
   * Cancel this download.
   */
  abstract void cancel();

  public abstract String getContentAsString();

  public abstract byte[] getContent();


}
