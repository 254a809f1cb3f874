/*
 * Exposes a single native camera object for setting the device frame size and the screen size.
 * Wrappers come only from get() and never own the native camera.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARCamera {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VDARCamera(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARCamera obj) {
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
        VDARSDKEngineJNI.delete_VDARCamera(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCameraDeviceFrameSize(long width, long height) {
    VDARSDKEngineJNI.VDARCamera_setCameraDeviceFrameSize(swigCPtr, this, width, height);
  }

  public void setScreenSize(long width, long height) {
    VDARSDKEngineJNI.VDARCamera_setScreenSize(swigCPtr, this, width, height);
  }

  /**
   * Each call makes a new wrapper with ownership false, so delete() and finalize() only zero the
   * handle and never destroy the shared native camera.
   */
  public static VDARCamera get() {
    return new VDARCamera(VDARSDKEngineJNI.VDARCamera_get(), false);
  }

}
