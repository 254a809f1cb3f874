/*
 * Wraps a native vector of unsigned integers, with each element carried as a Java long so values
 * above the int range fit. Calls go through VDARSDKEngineJNI using the handle in swigCPtr. A
 * wrapper made with the public constructor owns the native vector and frees it in delete() or
 * finalize().
 */
package com.ixtanix.android.vdarsdk.jni;

/**
 * Iterates as Long, so each element is boxed by the iterator's next().
 */
public class UnsignedIntVector implements java.lang.Iterable<Long> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UnsignedIntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so a missing vector reaches native code as a zero handle.
   */
  protected static long getCPtr(UnsignedIntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native vector only when owned, then zeroes the handle so a second call, or
   * finalize() after an explicit delete(), does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_UnsignedIntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UnsignedIntVector() {
    this(VDARSDKEngineJNI.new_UnsignedIntVector(), true);
  }

  public long size() {
    return VDARSDKEngineJNI.UnsignedIntVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VDARSDKEngineJNI.UnsignedIntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VDARSDKEngineJNI.UnsignedIntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return VDARSDKEngineJNI.UnsignedIntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.UnsignedIntVector_clear(swigCPtr, this);
  }

  public void add(long x) {
    VDARSDKEngineJNI.UnsignedIntVector_add(swigCPtr, this, x);
  }

  public UnsignedIntVectorIterator iterator() {
        // The iterator owns its native iterator, so it is freed separately from the vector.
        return new UnsignedIntVectorIterator(VDARSDKEngineJNI.UnsignedIntVector_iterator(swigCPtr, this), true);
  }

  public long get(int i) {
    return VDARSDKEngineJNI.UnsignedIntVector_get(swigCPtr, this, i);
  }

  public void set(int i, long val) {
    VDARSDKEngineJNI.UnsignedIntVector_set(swigCPtr, this, i, val);
  }

}
