/*
 * Java pose filter whose native counterpart is linked back to this object: the public constructor
 * creates the native object and then calls director_connect with the new pointer and the ownership
 * flag. Its filtering methods call the VDARJavaPoseFilter native entries, not the base class's.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARJavaPoseFilter extends VDARPoseFilter {
  private long swigCPtr;
  
  protected VDARJavaPoseFilter(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted by VDARJavaPoseFilter_SWIGUpcast, while this
    // class keeps the original pointer in its own field.
    super(VDARSDKEngineJNI.VDARJavaPoseFilter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VDARJavaPoseFilter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native object through this class's entry and clears the shared flag first, so
   * super.delete then only zeroes the base pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARJavaPoseFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  /**
   * Clearing ownership before delete makes a disconnect drop both pointers without freeing native
   * memory.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * These two methods keep the Java flag and the native ownership record in step.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    VDARSDKEngineJNI.VDARJavaPoseFilter_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VDARSDKEngineJNI.VDARJavaPoseFilter_change_ownership(this, swigCPtr, true);
  }
  
  public VDARJavaPoseFilter() {
    this(VDARSDKEngineJNI.new_VDARJavaPoseFilter(), true);
    VDARSDKEngineJNI.VDARJavaPoseFilter_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
  public void filterPoseNormal(VDARMatrix4x4 pose) {
    VDARSDKEngineJNI.VDARJavaPoseFilter_filterPoseNormal(swigCPtr, this, VDARMatrix4x4.getCPtr(pose), pose);
  }
  
  public float predictHomography(VDARMatrix3x3 initialMatrix, VDARMatrix3x3 result, float value, double timestamp) {
    return VDARSDKEngineJNI.VDARJavaPoseFilter_predictHomography(swigCPtr, this, VDARMatrix3x3.getCPtr(initialMatrix), initialMatrix, VDARMatrix3x3.getCPtr(result), result, value, timestamp);
  }
  
  public void correctHomographyPrediction(VDARMatrix3x3 initialMatrix, VDARMatrix3x3 result, double timestamp) {
    VDARSDKEngineJNI.VDARJavaPoseFilter_correctHomographyPrediction(swigCPtr, this, VDARMatrix3x3.getCPtr(initialMatrix), initialMatrix, VDARMatrix3x3.getCPtr(result), result, timestamp);
  }
  
  public void reset() {
    VDARSDKEngineJNI.VDARJavaPoseFilter_reset(swigCPtr, this);
  }
  
}
