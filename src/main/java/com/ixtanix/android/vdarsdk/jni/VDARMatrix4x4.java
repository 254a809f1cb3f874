/*
 * Wraps a native matrix object, with every operation forwarded through VDARSDKEngineJNI using this
 * wrapper's pointer. Ownership of returned matrices depends on the method. Results of multiply and
 * transpose are owned and freed on delete or finalize. Results of add, substract, multiplyConstant
 * and divideConstant are wrapped as not owned and never freed through Java. Calls made after
 * delete pass a pointer of 0.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARMatrix4x4 {
  /**
   * Native address, zeroed by delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VDARMatrix4x4(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VDARMatrix4x4 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears ownership before the native free and then zeroes the pointer, so repeated calls from
   * user code or finalize free the matrix at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARMatrix4x4(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public int rows() {
    return VDARSDKEngineJNI.VDARMatrix4x4_rows(swigCPtr, this);
  }
  
  public int cols() {
    return VDARSDKEngineJNI.VDARMatrix4x4_cols(swigCPtr, this);
  }
  
  public VDARMatrix4x4() {
    this(VDARSDKEngineJNI.new_VDARMatrix4x4__SWIG_0(), true);
  }
  
  public VDARMatrix4x4(boolean identity) {
    this(VDARSDKEngineJNI.new_VDARMatrix4x4__SWIG_1(identity), true);
  }
  
  /**
   * Wrapped with ownership false, so deleting the result leaves its native memory untouched.
   */
  public VDARMatrix4x4 add(VDARMatrix4x4 m) {
    return new VDARMatrix4x4(VDARSDKEngineJNI.VDARMatrix4x4_add(swigCPtr, this, VDARMatrix4x4.getCPtr(m), m), false);
  }
  
  public VDARMatrix4x4 substract(VDARMatrix4x4 m) {
    return new VDARMatrix4x4(VDARSDKEngineJNI.VDARMatrix4x4_substract(swigCPtr, this, VDARMatrix4x4.getCPtr(m), m), false);
  }
  
  /**
   * The array is handed to native unchanged; its length is not checked here.
   */
  public void setFromRowMajorArray(float[] d) {
    VDARSDKEngineJNI.VDARMatrix4x4_setFromRowMajorArray(swigCPtr, this, d);
  }
  
  /**
   * The product is wrapped as owned, unlike the result of add, and is freed when this wrapper is
   * deleted or collected.
   */
  public VDARMatrix4x4 multiply(VDARMatrix4x4 a) {
    return new VDARMatrix4x4(VDARSDKEngineJNI.VDARMatrix4x4_multiply(swigCPtr, this, VDARMatrix4x4.getCPtr(a), a), true);
  }
  
  public void setElement(long row, long col, float value) {
    VDARSDKEngineJNI.VDARMatrix4x4_setElement(swigCPtr, this, row, col, value);
  }
  
  public void setFromMatrix(VDARMatrix4x4 a) {
    VDARSDKEngineJNI.VDARMatrix4x4_setFromMatrix(swigCPtr, this, VDARMatrix4x4.getCPtr(a), a);
  }
  
  /**
   * Indices go to native as longs; no bounds check happens in Java.
   */
  public float getElement(long row, long col) {
    return VDARSDKEngineJNI.VDARMatrix4x4_getElement(swigCPtr, this, row, col);
  }
  
  public VDARMatrix4x4 multiplyConstant(float s) {
    return new VDARMatrix4x4(VDARSDKEngineJNI.VDARMatrix4x4_multiplyConstant(swigCPtr, this, s), false);
  }
  
  public VDARMatrix4x4 divideConstant(float s) {
    return new VDARMatrix4x4(VDARSDKEngineJNI.VDARMatrix4x4_divideConstant(swigCPtr, this, s), false);
  }
  
  public boolean isEqual(VDARMatrix4x4 m) {
    return VDARSDKEngineJNI.VDARMatrix4x4_isEqual(swigCPtr, this, VDARMatrix4x4.getCPtr(m), m);
  }
  
  public void clear() {
    VDARSDKEngineJNI.VDARMatrix4x4_clear(swigCPtr, this);
  }
  
  public void zeros() {
    VDARSDKEngineJNI.VDARMatrix4x4_zeros(swigCPtr, this);
  }
  
  public void identity() {
    VDARSDKEngineJNI.VDARMatrix4x4_identity(swigCPtr, this);
  }
  
  public VDARMatrix4x4 transpose() {
    return new VDARMatrix4x4(VDARSDKEngineJNI.VDARMatrix4x4_transpose(swigCPtr, this), true);
  }
  
  public boolean isIdentity() {
    return VDARSDKEngineJNI.VDARMatrix4x4_isIdentity(swigCPtr, this);
  }
  
  public boolean iszeros() {
    return VDARSDKEngineJNI.VDARMatrix4x4_iszeros(swigCPtr, this);
  }
  
  public float determinant() {
    return VDARSDKEngineJNI.VDARMatrix4x4_determinant(swigCPtr, this);
  }
  
  public boolean invert() {
    return VDARSDKEngineJNI.VDARMatrix4x4_invert(swigCPtr, this);
  }
  
}
