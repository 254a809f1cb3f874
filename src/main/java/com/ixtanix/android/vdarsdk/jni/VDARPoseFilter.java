/*
 * Wraps a native pose filter on top of VDARObject. filterPoseNormal, predictHomography,
 * correctHomographyPrediction and reset pass matrix pointers and timestamps to native entries, and
 * predictHomography returns the native float result.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARPoseFilter extends VDARObject {
  private long swigCPtr;
  
  protected VDARPoseFilter(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer from VDARPoseFilter_SWIGUpcast, while this class keeps the
    // original pointer for its own native calls.
    super(VDARSDKEngineJNI.VDARPoseFilter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VDARPoseFilter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears the shared ownership flag before its native free, so the following super.delete does
   * not free the same object again through the base pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARPoseFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public void filterPoseNormal(VDARMatrix4x4 pose) {
    VDARSDKEngineJNI.VDARPoseFilter_filterPoseNormal(swigCPtr, this, VDARMatrix4x4.getCPtr(pose), pose);
  }
  
  public float predictHomography(VDARMatrix3x3 initialMatrix, VDARMatrix3x3 result, float value, double timestamp) {
    return VDARSDKEngineJNI.VDARPoseFilter_predictHomography(swigCPtr, this, VDARMatrix3x3.getCPtr(initialMatrix), initialMatrix, VDARMatrix3x3.getCPtr(result), result, value, timestamp);
  }
  
  public void correctHomographyPrediction(VDARMatrix3x3 initialMatrix, VDARMatrix3x3 result, double timestamp) {
    VDARSDKEngineJNI.VDARPoseFilter_correctHomographyPrediction(swigCPtr, this, VDARMatrix3x3.getCPtr(initialMatrix), initialMatrix, VDARMatrix3x3.getCPtr(result), result, timestamp);
  }
  
  public void reset() {
    VDARSDKEngineJNI.VDARPoseFilter_reset(swigCPtr, this);
  }
  
}
