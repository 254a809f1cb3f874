/*
 * Wraps a native point whose float x, y and z fields are read and written directly through JNI.
 * Points built with the public constructors own their native point and free it on delete or
 * finalization. Wrappers made from an existing pointer free it only when told they own it.
 */
package com.ixtanix.android.vdarsdk.jni;

public class Point {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Point obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(float value) {
    VDARSDKEngineJNI.Point_x_set(swigCPtr, this, value);
  }

  public float getX() {
    return VDARSDKEngineJNI.Point_x_get(swigCPtr, this);
  }

  public void setY(float value) {
    VDARSDKEngineJNI.Point_y_set(swigCPtr, this, value);
  }

  public float getY() {
    return VDARSDKEngineJNI.Point_y_get(swigCPtr, this);
  }

  public void setZ(float value) {
    VDARSDKEngineJNI.Point_z_set(swigCPtr, this, value);
  }

  public float getZ() {
    return VDARSDKEngineJNI.Point_z_get(swigCPtr, this);
  }

  public Point() {
    this(VDARSDKEngineJNI.new_Point__SWIG_0(), true);
  }

  public Point(float x, float y, float z) {
    this(VDARSDKEngineJNI.new_Point__SWIG_1(x, y, z), true);
  }

  /**
   * Two-coordinate form; z keeps whatever value the native constructor gives it.
   */
  public Point(float x, float y) {
    this(VDARSDKEngineJNI.new_Point__SWIG_2(x, y), true);
  }

  /**
   * The zero test runs natively on the stored coordinates.
   */
  public boolean isZero() {
    return VDARSDKEngineJNI.Point_isZero(swigCPtr, this);
  }

}
