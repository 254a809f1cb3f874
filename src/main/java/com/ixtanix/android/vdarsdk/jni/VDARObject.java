/*
 * Holds a native object pointer and the ownership flag, which subclasses such as VDARPoseFilter
 * share through the protected swigCMemOwn. retain and release forward to native with this
 * wrapper's pointer.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARObject {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VDARObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VDARObject obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * When reached from VDARPoseFilter.delete on an owning wrapper, the flag is already cleared, so
   * this only zeroes its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARObject(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public VDARObject() {
    this(VDARSDKEngineJNI.new_VDARObject(), true);
  }
  
  public void retain() {
    VDARSDKEngineJNI.VDARObject_retain(swigCPtr, this);
  }
  
  public void release() {
    VDARSDKEngineJNI.VDARObject_release(swigCPtr, this);
  }
  
}
