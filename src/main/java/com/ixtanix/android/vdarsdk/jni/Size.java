/*
 * A width, height and depth triple kept in native memory, where each getter and setter reads or
 * writes one float field through VDARSDKEngineJNI and isZero is decided natively.
 */
package com.ixtanix.android.vdarsdk.jni;

/**
 * Represent a 3D size (width, height and depth)
 */
public class Size {
  private long swigCPtr;
  /**
   * True for objects made by the public constructors, so delete or finalization frees them; the
   * protected constructor can wrap an address without ownership.
   */
  protected boolean swigCMemOwn;

  protected Size(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Size obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A second delete finds address 0 and does nothing, which keeps finalize after an explicit
    // delete harmless.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Size(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setWidth(float value) {
    VDARSDKEngineJNI.Size_width_set(swigCPtr, this, value);
  }

  public float getWidth() {
    return VDARSDKEngineJNI.Size_width_get(swigCPtr, this);
  }

  public void setHeight(float value) {
    VDARSDKEngineJNI.Size_height_set(swigCPtr, this, value);
  }

  public float getHeight() {
    return VDARSDKEngineJNI.Size_height_get(swigCPtr, this);
  }

  public void setDepth(float value) {
    VDARSDKEngineJNI.Size_depth_set(swigCPtr, this, value);
  }

  public float getDepth() {
    return VDARSDKEngineJNI.Size_depth_get(swigCPtr, this);
  }

  public Size() {
    // Each public constructor allocates a new native Size and takes ownership of it.
    this(VDARSDKEngineJNI.new_Size__SWIG_0(), true);
  }

  public Size(float w, float h, float d) {
    this(VDARSDKEngineJNI.new_Size__SWIG_1(w, h, d), true);
  }

  public Size(float w, float h) {
    // The two-argument form sets only width and height; depth is left to native code.
    this(VDARSDKEngineJNI.new_Size__SWIG_2(w, h), true);
  }

  public boolean isZero() {
    return VDARSDKEngineJNI.Size_isZero(swigCPtr, this);
  }

}
