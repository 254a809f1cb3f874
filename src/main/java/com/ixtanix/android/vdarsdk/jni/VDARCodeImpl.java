/*
 * Read-only view of a native code result: its data string, type, a special-code flag and a quality
 * value. Its constructor is not public, so outside this package instances come from
 * VDARCodeImplVector and its iterator, which create them without ownership.
 */
package com.ixtanix.android.vdarsdk.jni;

import com.ixtanix.android.vdarsdk.VDARCodeType;

public class VDARCodeImpl {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VDARCodeImpl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Yields 0 for null, which lets vectors pass a missing element as a zero handle.
   */
  protected static long getCPtr(VDARCodeImpl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARCodeImpl(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getCodeData() {
    return VDARSDKEngineJNI.VDARCodeImpl_getCodeData(swigCPtr, this);
  }

  public VDARCodeType getCodeType() {
    // Turns the native integer into a VDARCodeType through that enum's own lookup.
    return VDARCodeType.swigToEnum(VDARSDKEngineJNI.VDARCodeImpl_getCodeType(swigCPtr, this));
  }

  public boolean isSpecialCode() {
    return VDARSDKEngineJNI.VDARCodeImpl_isSpecialCode(swigCPtr, this);
  }

  public int getQuality() {
    return VDARSDKEngineJNI.VDARCodeImpl_getQuality(swigCPtr, this);
  }

}
