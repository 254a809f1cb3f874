/*
 * Wraps a native context notification record behind a Java object holding its address; title,
 * message, contextId and date are read and written through VDARSDKEngineJNI on every call, not
 * cached in Java. The public constructor allocates a record and owns it, while the protected one
 * lets other wrappers, such as vector elements, point at a record without owning it.
 */
package com.ixtanix.android.vdarsdk.jni;

/**
 * Context-based notification
 */
public class ContextNotification {
  /**
   * When true, delete releases the native record; the flag is cleared before the release, so the
   * release happens at most once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ContextNotification(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ContextNotification obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the pointer is zeroed on the first call, so later calls and the
   * finalizer do nothing, and accessors used afterwards pass address 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ContextNotification(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTitle(String value) {
    // Passing this along with the pointer keeps the wrapper reachable during the native call, so
    // it cannot be finalized and freed while the call runs.
    VDARSDKEngineJNI.ContextNotification_title_set(swigCPtr, this, value);
  }

  public String getTitle() {
    return VDARSDKEngineJNI.ContextNotification_title_get(swigCPtr, this);
  }

  public void setMessage(String value) {
    VDARSDKEngineJNI.ContextNotification_message_set(swigCPtr, this, value);
  }

  public String getMessage() {
    return VDARSDKEngineJNI.ContextNotification_message_get(swigCPtr, this);
  }

  public void setContextId(String value) {
    VDARSDKEngineJNI.ContextNotification_contextId_set(swigCPtr, this, value);
  }

  public String getContextId() {
    return VDARSDKEngineJNI.ContextNotification_contextId_get(swigCPtr, this);
  }

  public void setDate(long value) {
    VDARSDKEngineJNI.ContextNotification_date_set(swigCPtr, this, value);
  }

  public long getDate() {
    return VDARSDKEngineJNI.ContextNotification_date_get(swigCPtr, this);
  }

  public ContextNotification() {
    this(VDARSDKEngineJNI.new_ContextNotification(), true);
  }

}
