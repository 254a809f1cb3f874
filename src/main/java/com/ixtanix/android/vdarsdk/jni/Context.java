/*
 * Java handle to one native context identified by an ID and a path. It loads, runs, activates or
 * ignores the context and reads its metadata, each time passing the stored native address to
 * VDARSDKEngineJNI. Wrappers returned by ContextController do not own their native object, while
 * one made with the public constructor does, so only the latter calls delete_Context.
 */
package com.ixtanix.android.vdarsdk.jni;

public class Context extends VDARObject {
  private long swigCPtr;

  protected Context(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer returned by the upcast call, while this class keeps the
    // original address for its own native calls.
    super(VDARSDKEngineJNI.Context_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Context obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Context(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Context(String id, String path) {
    this(VDARSDKEngineJNI.new_Context(id, path), true);
  }

  public boolean load() {
    return VDARSDKEngineJNI.Context_load(swigCPtr, this);
  }

  public boolean run() {
    return VDARSDKEngineJNI.Context_run(swigCPtr, this);
  }

  public String getContextPath() {
    return VDARSDKEngineJNI.Context_getContextPath(swigCPtr, this);
  }

  public boolean hasError() {
    return VDARSDKEngineJNI.Context_hasError(swigCPtr, this);
  }

  public String getRemoteId() {
    return VDARSDKEngineJNI.Context_getRemoteId(swigCPtr, this);
  }

  public String getContextId() {
    return VDARSDKEngineJNI.Context_getContextId(swigCPtr, this);
  }

  public String getName() {
    return VDARSDKEngineJNI.Context_getName(swigCPtr, this);
  }

  public String getDesc() {
    return VDARSDKEngineJNI.Context_getDesc(swigCPtr, this);
  }

  public long getLastUpdated() {
    return VDARSDKEngineJNI.Context_getLastUpdated(swigCPtr, this);
  }

  public String getPreviewImageURL() {
    return VDARSDKEngineJNI.Context_getPreviewImageURL(swigCPtr, this);
  }

  public StringVector getContextFiles() {
    // Returned as an owning StringVector, so the caller's vector frees its native memory when
    // deleted or finalized.
    return new StringVector(VDARSDKEngineJNI.Context_getContextFiles(swigCPtr, this), true);
  }

  public void activate() {
    VDARSDKEngineJNI.Context_activate(swigCPtr, this);
  }

  public void ignore() {
    VDARSDKEngineJNI.Context_ignore(swigCPtr, this);
  }

  public String getNotifTitle() {
    return VDARSDKEngineJNI.Context_getNotifTitle(swigCPtr, this);
  }

  public String getNotifMessage() {
    return VDARSDKEngineJNI.Context_getNotifMessage(swigCPtr, this);
  }

}
