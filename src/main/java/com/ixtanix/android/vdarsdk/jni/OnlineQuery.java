/*
 * Wraps a native query object and exposes a validity check and its compressed form as a byte array
 * returned through JNI. Ownership is tracked locally, and delete frees the native query only when
 * this wrapper owns it.
 */
package com.ixtanix.android.vdarsdk.jni;

public class OnlineQuery {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected OnlineQuery(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OnlineQuery obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_OnlineQuery(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public byte[] getCompressedVersion() {
    return VDARSDKEngineJNI.OnlineQuery_getCompressedVersion(swigCPtr, this);
  }

  public boolean isValid() {
    return VDARSDKEngineJNI.OnlineQuery_isValid(swigCPtr, this);
  }

}
