/*
 * Forwards to a native aggregator: setPoseFilter passes in a filter's pointer, getPoseFilter reads
 * one back, and getCurrentHomography and getCurrentPose return their matrices as new Java
 * wrappers.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARPoseAggregator {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VDARPoseAggregator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VDARPoseAggregator obj) {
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
        VDARSDKEngineJNI.delete_VDARPoseAggregator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public VDARPoseAggregator() {
    this(VDARSDKEngineJNI.new_VDARPoseAggregator(), true);
  }
  
  public void setPoseFilter(VDARPoseFilter filter) {
    VDARSDKEngineJNI.VDARPoseAggregator_setPoseFilter(swigCPtr, this, VDARPoseFilter.getCPtr(filter), filter);
  }
  
  /**
   * Returns null when native gives 0. Otherwise each call returns a new non-owning wrapper, typed
   * as VDARPoseFilter whichever filter subclass was set.
   */
  public VDARPoseFilter getPoseFilter() {
    long cPtr = VDARSDKEngineJNI.VDARPoseAggregator_getPoseFilter(swigCPtr, this);
    return (cPtr == 0) ? null : new VDARPoseFilter(cPtr, false);
  }
  
  /**
   * Each call wraps a new owned matrix, so each result is freed separately on its own delete or
   * finalize.
   */
  public VDARMatrix3x3 getCurrentHomography() {
    return new VDARMatrix3x3(VDARSDKEngineJNI.VDARPoseAggregator_getCurrentHomography(swigCPtr, this), true);
  }
  
  public VDARMatrix4x4 getCurrentPose() {
    return new VDARMatrix4x4(VDARSDKEngineJNI.VDARPoseAggregator_getCurrentPose(swigCPtr, this), true);
  }
  
  public void reset() {
    VDARSDKEngineJNI.VDARPoseAggregator_reset(swigCPtr, this);
  }
  
}
