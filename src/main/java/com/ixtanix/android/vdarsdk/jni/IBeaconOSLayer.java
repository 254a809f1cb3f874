/*
 * Wraps a native beacon layer object and frees it on delete or finalization, but only when this
 * wrapper owns it.
 */
package com.ixtanix.android.vdarsdk.jni;

public class IBeaconOSLayer extends VDARObject {
  private long swigCPtr;

  protected IBeaconOSLayer(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.IBeaconOSLayer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBeaconOSLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete and the pointer is zeroed after it, so
   * a repeated call only reaches the superclass.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_IBeaconOSLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
