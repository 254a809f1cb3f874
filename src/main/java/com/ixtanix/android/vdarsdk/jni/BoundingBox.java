/*
 * Java handle to a native box holding minimum and maximum X, Y and Z values. Every getter and
 * setter reads or writes the native field through VDARSDKEngineJNI instead of keeping a Java copy.
 * Unlike the other wrappers here, it extends no base class and tracks ownership itself.
 */
package com.ixtanix.android.vdarsdk.jni;

public class BoundingBox {
  private long swigCPtr;
  /**
   * When true, delete frees the native box; it is cleared before the free so the memory is
   * released at most once.
   */
  protected boolean swigCMemOwn;

  protected BoundingBox(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BoundingBox obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, such as the finalizer and an explicit caller, cannot both see a
   * nonzero pointer and free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_BoundingBox(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMinX(float value) {
    VDARSDKEngineJNI.BoundingBox_minX_set(swigCPtr, this, value);
  }

  public float getMinX() {
    return VDARSDKEngineJNI.BoundingBox_minX_get(swigCPtr, this);
  }

  public void setMaxX(float value) {
    VDARSDKEngineJNI.BoundingBox_maxX_set(swigCPtr, this, value);
  }

  public float getMaxX() {
    return VDARSDKEngineJNI.BoundingBox_maxX_get(swigCPtr, this);
  }

  public void setMinY(float value) {
    VDARSDKEngineJNI.BoundingBox_minY_set(swigCPtr, this, value);
  }

  public float getMinY() {
    return VDARSDKEngineJNI.BoundingBox_minY_get(swigCPtr, this);
  }

  public void setMaxY(float value) {
    VDARSDKEngineJNI.BoundingBox_maxY_set(swigCPtr, this, value);
  }

  public float getMaxY() {
    return VDARSDKEngineJNI.BoundingBox_maxY_get(swigCPtr, this);
  }

  public void setMinZ(float value) {
    VDARSDKEngineJNI.BoundingBox_minZ_set(swigCPtr, this, value);
  }

  public float getMinZ() {
    return VDARSDKEngineJNI.BoundingBox_minZ_get(swigCPtr, this);
  }

  public void setMaxZ(float value) {
    VDARSDKEngineJNI.BoundingBox_maxZ_set(swigCPtr, this, value);
  }

  public float getMaxZ() {
    return VDARSDKEngineJNI.BoundingBox_maxZ_get(swigCPtr, this);
  }

  public void reset() {
    VDARSDKEngineJNI.BoundingBox_reset(swigCPtr, this);
  }

  /**
   * Allocates a new native box and takes ownership of it, so delete or finalize will free it.
   */
  public BoundingBox() {
    this(VDARSDKEngineJNI.new_BoundingBox(), true);
  }

}
