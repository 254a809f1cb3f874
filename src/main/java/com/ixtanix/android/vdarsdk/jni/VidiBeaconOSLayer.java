/*
 * Java handle over a native object that keeps its own pointer alongside the upcast one held by
 * VDARObject. It adds no operations and frees the native object only while it owns it.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VidiBeaconOSLayer extends VDARObject {
  private long swigCPtr;

  protected VidiBeaconOSLayer(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VidiBeaconOSLayer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VidiBeaconOSLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VidiBeaconOSLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

}
