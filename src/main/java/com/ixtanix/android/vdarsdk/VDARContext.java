package com.ixtanix.android.vdarsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixtanix.android.vdarsdk.jni.Context;
import com.ixtanix.android.vdarsdk.jni.ContextController;
import com.ixtanix.android.vdarsdk.jni.StringVectorIterator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * A Context to recognize.
 */
public final class VDARContext extends Observable {

  private static final String TAG = "VDARContext";
  /**
   * The remote id of the context
   */
  private String remoteID = null;
  /**
   * The name.
   */
  private String name = null;
  /**
   * The description.
   */
  private String description = null;
  /**
   * The path of the context on the device.
   */
  private String contextPath = null;
  /**
   * The notification title.
   */
  private String notifTitle = null;
  /**
   * The notification message.
   */
  private String notifMessage = null;
  /**
   * The last modified date.
   */
  private Date lastModified = null;
  /**
   * The context files.
   */
  private ArrayList<String> contextFiles;

  {
    contextFiles = new ArrayList<>();
  }

  /**
   * Creates a VDARContext
   *
   * @param impl the context
   */
  VDARContext(Context impl) {
    remoteID = impl.getRemoteId();
    // The native value is in seconds. The long literal keeps the multiplication from overflowing
    // int, e.g. 1700000000 becomes 1700000000000 ms.
    lastModified = new Date(impl.getLastUpdated() * 1000L);
    // An empty id is stored as null, so equality and thumbnail fetching treat it as absent.
    if (remoteID != null && remoteID.length() == 0) remoteID = null;
    name = impl.getName();
    contextPath = impl.getContextPath();
    description = impl.getDesc();
    notifTitle = impl.getNotifTitle();
    notifMessage = impl.getNotifMessage();

    // Copies the native string vector into a Java list once, at construction.
    StringVectorIterator itr = impl.getContextFiles().iterator();
    while (itr.hasNext()) {
      Object element = itr.next();
      contextFiles.add(element.toString());
    }
  }

  String getContextPath() {
    return contextPath;
  }

  /**
   * The description of the context.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Gets the last modified date
   *
   * @return the last modified date
   */
  public Date getLastModifiedDate() {
    return lastModified;
  }

  public boolean equals(Object o) {
    if (o == null) return false;
    if (o instanceof VDARContext) {
      VDARContext p = (VDARContext) o;
      // A context without a remote id is never equal to anything, not even itself.
      return remoteID != null && remoteID.equals(p.remoteID);
    }
    return false;
  }

  /**
   * The name of this context.
   */
  public String getName() {
    return name;
  }

  /**
   * Gets a thumbnail for the context.
   * Note that this method blocks until the thumbnail is downloaded
   *
   * @see #getContextImageThumbnailAsynchronously
   */
  public Bitmap getContextImageThumbnail() {
    File f = new File(contextPath + "/cache");
    f.mkdirs();
    File imgThum = new File(contextPath + "/cache/image_thumbnail.jpg");
    // Single-element arrays let the anonymous observer hand its result back to this method.
    final Bitmap[] ret = {null};
    if (imgThum.exists()) {
      ret[0] = BitmapFactory.decodeFile(imgThum.getAbsolutePath());
    } else {
      final Object lockObject = new Object();
      // Set once the observer has run, so a result delivered before the wait is not missed
      final boolean[] done = {false};
      // The result comes straight from the fetch, not through the UI thread, which may be this one
      getContextImageThumbnailAsynchronously(new Observer() {
        @Override
        public void update(Observable observable, Object data) {
          ret[0] = (Bitmap) data;
          synchronized (lockObject) {
            done[0] = true;
            lockObject.notifyAll();
          }
        }
      }, false);
      // Blocks the caller until the observer has run. If the observer already ran synchronously,
      // done is already true and the loop is skipped. On interrupt, the method returns whatever
      // ret holds, possibly null.
      synchronized (lockObject) {
        try {
          while (!done[0]) {
            lockObject.wait();
          }
        } catch (InterruptedException ignored) {
        }
      }
    }
    // Null when the fetch failed, there is no remote id, or the cached file cannot be decoded.
    return ret[0];
  }

  /**
   * Returns whether or not the thumbnail for this context is currently available locally on the device
   */
  public boolean isContextImageThumbnailDownloaded() {
    File imgThum = new File(contextPath + "/cache/image_thumbnail.jpg");
    return imgThum.exists();
  }

  /**
   * Asynchronous version of {@link #getContextImageThumbnail()}
   *
   * @param obs The observer to call with the result
   */
  public void getContextImageThumbnailAsynchronously(final Observer obs) {
    getContextImageThumbnailAsynchronously(obs, true);
  }

  /**
   * @param onUiThread whether a fetched result reaches the observer on the UI thread, or directly
   *                   on the thread that fetched it
   */
  private void getContextImageThumbnailAsynchronously(final Observer obs, final boolean onUiThread) {
    File f = new File(contextPath + "/cache");
    f.mkdirs();
    final File imgThum = new File(contextPath + "/cache/image_thumbnail.jpg");
    // A cached file or a missing remote id reaches the observer synchronously on the caller's
    // thread. A remote fetch reaches it later, on the UI thread if onUiThread is set.
    if (imgThum.exists()) {
      obs.update(this, BitmapFactory.decodeFile(imgThum.getAbsolutePath()));
    } else if (remoteID != null) {
      VDARRemoteController.getInstance().fetchRemoteModelImageAsynchronously(remoteID, VDARRemoteController.VDARModelImageType.VDAR_IMAGE_THUMBNAIL, new Observer() {
        @Override
        public void update(Observable observable, Object data) {
          final VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) data;
          // Only the completion update is handled; progress updates are ignored.
          if (info.isCompleted()) {
            byte[] b = (byte[]) info.getResult();
            // A null result means the fetch failed, and the observer receives null instead of a
            // bitmap.
            if (b == null) {
              VDARSDKController.log(android.util.Log.ERROR, TAG, "Unable to fetch thumbnail for context " + remoteID + ": " + info.getError());
              Runnable r = new Runnable() {
                @Override
                public void run() {
                  obs.update(VDARContext.this, null);
                }
              };
              if (onUiThread) VDARSDKController.runOnUiThread(r); else r.run();
            } else {
              {
                // Failures while writing the cache file are swallowed, and a partly written file is
                // removed. The bitmap is still decoded from the downloaded bytes below.
                FileOutputStream output = null;
                try {
                  output = new FileOutputStream(imgThum);
                  output.write(b);
                } catch (FileNotFoundException e) {

                } catch (IOException e) {
                  imgThum.delete();
                } finally {
                  if (output != null) {
                    try {
                      output.close();
                    } catch (IOException e) {
                    }
                  }
                }


              }
              // decodeByteArray returns null when the bytes are not a decodable image, and the
              // observer then receives null.
              final Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
              Runnable r = new Runnable() {
                @Override
                public void run() {
                  obs.update(VDARContext.this, bmp);
                }
              };
              if (onUiThread) VDARSDKController.runOnUiThread(r); else r.run();
            }
          }
        }
      });
    } else {
      obs.update(this, null);
    }

  }

  /**
   * The unique ID of the context
   */
  public String getRemoteID() {
    return remoteID;
  }

  public String toString() {
    return super.toString() + "[" + getName() + " - " + getRemoteID() + "]";
  }

  /**
   * Loads and activates the context manually.
   */
  public void activate() {
    // Loading and activation run on the rendering thread. Nothing happens if loadContext returns
    // null.
    VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
      public void run() {
        Context c = ContextController.getInstance().loadContext(remoteID);
        if (c != null) c.activate();
      }
    });
  }

  /**
   * Asks the SDK to ignore the context unless it is manually activated through {@link #activate}
   */
  public void ignore() {
    VDARSDKController.getInstance().runInRenderingThread(new Runnable() {
      public void run() {
        // The context is loaded first, then looked up with getContext before it is ignored.
        ContextController.getInstance().loadContext(remoteID);
        Context c = ContextController.getInstance().getContext(remoteID);
        if (c != null) c.ignore();
      }
    });
  }

  /**
   * Gets the URL of the high resolution image representing the context
   */
  public String getImageHiResURL() {
    // A null remote id is concatenated as the text "null".
    return VDARRemoteController.getInstance().getRemoteAPIServer() + "?getImage=" + getRemoteID();
  }

  /**
   * Gets the URL of the thumbnail image representing the context
   */
  public String getImageThumbnailURL() {
    return VDARRemoteController.getInstance().getRemoteAPIServer() + "?getImageThumbnail=" + getRemoteID();
  }

  /**
   * Returns the custom notification message set by the user
   */
  public String getNotificationMessage() {
    return notifMessage;
  }

  /**
   * Returns the custom notification title set by the user
   */
  public String getNotificationTitle() {
    return notifTitle;
  }

  /**
   * Returns the list of files added to the context, that can be used for example for custom annotations.
   */
  public ArrayList<String> getContextFiles() {
    // Returns the internal list itself, so changes made by the caller affect this context.
    return contextFiles;
  }

  /**
   * Downloads a given file in the context
   *
   * @param filename the filename (as found by {@link #getContextFiles()})
   * @param obs      The observer to call to get the result and progress information
   * @return true if the given model file was found
   */
  public boolean getContextFile(String filename, final Observer obs) {
    // Only names listed in contextFiles are accepted. Otherwise the method returns false and the
    // observer is never called.
    if (contextFiles.contains(filename)) {
      File f = new File(contextPath + "/cache/modelfiles");
      f.mkdirs();
      final File imgFile = new File(contextPath + "/cache/modelfiles/" + filename);
      final ContextObserverUpdateInfo obsInfo = new ContextObserverUpdateInfo();
      // A file already on disk is reported synchronously as COMPLETED with progress 1, and only
      // when an observer was given.
      if (imgFile.exists()) {
        if (obs != null) {
          obsInfo.status = ContextObserverUpdateInfo.COMPLETED;
          obsInfo.filename = imgFile.getAbsolutePath();
          obsInfo.progress = 1;
          obs.update(VDARContext.this, obsInfo);

        }
      } else {
        // A single info object is reused and mutated for every callback of this download.
        obsInfo.status = ContextObserverUpdateInfo.IN_PROGRESS;
        VDARRemoteController.getInstance().fetchModelFileAsynchronously(remoteID, filename, imgFile, new Observer() {
          @Override
          public void update(Observable observable, Object o) {
            final VDARRemoteController.ObserverUpdateInfo info = (VDARRemoteController.ObserverUpdateInfo) o;
            // On completion, exactly one of error and filename is non-null.
            if (info.isCompleted() && obs != null) {
              VDARSDKController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Marked COMPLETED only here, after the progress posts queued before it ran.
                  if (info.getError() != null) {
                    obsInfo.error = info.getError();
                    obsInfo.filename = null;
                  } else {
                    obsInfo.error = null;
                    obsInfo.filename = imgFile.getAbsolutePath();
                  }
                  obsInfo.status = ContextObserverUpdateInfo.COMPLETED;
                  obs.update(VDARContext.this, obsInfo);
                }
              });


            } else if (!info.isCompleted() && obs != null) {
              VDARSDKController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Progress is copied inside the UI-thread runnable, so the observer sees the
                  // value current at delivery time.
                  obsInfo.progress = info.getProgress();
                  obs.update(VDARContext.this, obsInfo);
                }
              });

            }
          }
        });
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * A non-static inner class, so each instance belongs to a VDARContext.
   */
  public final class ContextObserverUpdateInfo {
    public static final int COMPLETED = 0;
    public static final int IN_PROGRESS = 1;
    private int status;
    private float progress = 1;
    private String error = null;
    private String filename = null;

    /**
     * Gets the status of the download: IN_PROGRESS or COMPLETED
     */
    public int getStatus() {
      return status;
    }

    /**
     * Gets the download progress
     */
    public float getProgress() {
      return progress;
    }

    /**
     * Gets the path of the downloaded file (null if not available)
     */
    public String getDownloadedFilePath() {
      return filename;
    }

    /**
     * Gets the error message in case of error (null when the file was downloaded successfully)
     */
    public String getError() {
      return error;
    }

    /**
     * true if the download is completed
     */
    public boolean isCompleted() {
      return status == COMPLETED;
    }
  }
}
