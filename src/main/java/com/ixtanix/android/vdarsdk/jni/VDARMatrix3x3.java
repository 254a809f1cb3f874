/*
 * Wraps a native matrix object; arithmetic, element access and tests all run natively through
 * VDARSDKEngineJNI with this wrapper's pointer. Methods that return a matrix differ in ownership.
 * multiply and transpose wrap their result as owned, so it is freed when that result is deleted or
 * finalized. add, substract, multiplyConstant and divideConstant wrap their result as not owned,
 * and it is never freed through Java. Methods with no matrix result act through this wrapper's own
 * pointer.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARMatrix3x3 {
  /**
   * Native address; delete sets it to 0, after which every call passes 0 to native.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VDARMatrix3x3(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VDARMatrix3x3 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is cleared before the native free, and the pointer is zeroed, so a repeated delete
   * or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARMatrix3x3(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public int rows() {
    return VDARSDKEngineJNI.VDARMatrix3x3_rows(swigCPtr, this);
  }
  
  public int cols() {
    return VDARSDKEngineJNI.VDARMatrix3x3_cols(swigCPtr, this);
  }
  
  public VDARMatrix3x3() {
    this(VDARSDKEngineJNI.new_VDARMatrix3x3__SWIG_0(), true);
  }
  
  public VDARMatrix3x3(boolean identity) {
    this(VDARSDKEngineJNI.new_VDARMatrix3x3__SWIG_1(identity), true);
  }
  
  /**
   * The result wrapper is created with ownership false, so delete on it only drops the pointer and
   * the native result is never freed from here.
   */
  public VDARMatrix3x3 add(VDARMatrix3x3 m) {
    return new VDARMatrix3x3(VDARSDKEngineJNI.VDARMatrix3x3_add(swigCPtr, this, VDARMatrix3x3.getCPtr(m), m), false);
  }
  
  public VDARMatrix3x3 substract(VDARMatrix3x3 m) {
    return new VDARMatrix3x3(VDARSDKEngineJNI.VDARMatrix3x3_substract(swigCPtr, this, VDARMatrix3x3.getCPtr(m), m), false);
  }
  
  /**
   * The array goes to native as it is; its length is not checked on the Java side.
   */
  public void setFromRowMajorArray(float[] d) {
    VDARSDKEngineJNI.VDARMatrix3x3_setFromRowMajorArray(swigCPtr, this, d);
  }
  
  /**
   * Unlike add, the result is owned, so deleting or collecting it frees the native matrix.
   */
  public VDARMatrix3x3 multiply(VDARMatrix3x3 a) {
    return new VDARMatrix3x3(VDARSDKEngineJNI.VDARMatrix3x3_multiply(swigCPtr, this, VDARMatrix3x3.getCPtr(a), a), true);
  }
  
  /**
   * Row and column are passed through as longs with no range check on the Java side.
   */
  public void setElement(long row, long col, float value) {
    VDARSDKEngineJNI.VDARMatrix3x3_setElement(swigCPtr, this, row, col, value);
  }
  
  public void setFromMatrix(VDARMatrix3x3 a) {
    VDARSDKEngineJNI.VDARMatrix3x3_setFromMatrix(swigCPtr, this, VDARMatrix3x3.getCPtr(a), a);
  }
  
  public float getElement(long row, long col) {
    return VDARSDKEngineJNI.VDARMatrix3x3_getElement(swigCPtr, this, row, col);
  }
  
  public VDARMatrix3x3 multiplyConstant(float s) {
    return new VDARMatrix3x3(VDARSDKEngineJNI.VDARMatrix3x3_multiplyConstant(swigCPtr, this, s), false);
  }
  
  public VDARMatrix3x3 divideConstant(float s) {
    return new VDARMatrix3x3(VDARSDKEngineJNI.VDARMatrix3x3_divideConstant(swigCPtr, this, s), false);
  }
  
  public boolean isEqual(VDARMatrix3x3 m) {
    return VDARSDKEngineJNI.VDARMatrix3x3_isEqual(swigCPtr, this, VDARMatrix3x3.getCPtr(m), m);
  }
  
  public void clear() {
    VDARSDKEngineJNI.VDARMatrix3x3_clear(swigCPtr, this);
  }
  
  public void zeros() {
    VDARSDKEngineJNI.VDARMatrix3x3_zeros(swigCPtr, this);
  }
  
  public void identity() {
    VDARSDKEngineJNI.VDARMatrix3x3_identity(swigCPtr, this);
  }
  
  public VDARMatrix3x3 transpose() {
    return new VDARMatrix3x3(VDARSDKEngineJNI.VDARMatrix3x3_transpose(swigCPtr, this), true);
  }
  
  public boolean isIdentity() {
    return VDARSDKEngineJNI.VDARMatrix3x3_isIdentity(swigCPtr, this);
  }
  
  public boolean iszeros() {
    return VDARSDKEngineJNI.VDARMatrix3x3_iszeros(swigCPtr, this);
  }
  
  public float determinant() {
    return VDARSDKEngineJNI.VDARMatrix3x3_determinant(swigCPtr, this);
  }
  
  public boolean invert() {
    return VDARSDKEngineJNI.VDARMatrix3x3_invert(swigCPtr, this);
  }
  
}
