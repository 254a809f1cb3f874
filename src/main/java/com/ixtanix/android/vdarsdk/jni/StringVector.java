/*
 * Wraps a native vector of strings behind a Java Iterable, forwarding every operation through
 * VDARSDKEngineJNI with the native handle held in swigCPtr. Instances built with the public
 * constructor own the native vector and free it in delete(), or in finalize() if delete() was
 * never called.
 */
package com.ixtanix.android.vdarsdk.jni;

public class StringVector implements java.lang.Iterable<String> {
  /**
   * Native handle; zero means the wrapper has been deleted or never held an object.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Yields 0 for a null wrapper so callers can pass null straight through to native calls.
   */
  protected static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native vector only when owned, then zeroes the handle so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringVector() {
    this(VDARSDKEngineJNI.new_StringVector(), true);
  }

  public long size() {
    return VDARSDKEngineJNI.StringVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VDARSDKEngineJNI.StringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VDARSDKEngineJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return VDARSDKEngineJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.StringVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    VDARSDKEngineJNI.StringVector_add(swigCPtr, this, x);
  }

  public StringVectorIterator iterator() {
        // The returned iterator owns its native iterator and frees it in its own delete().
        return new StringVectorIterator(VDARSDKEngineJNI.StringVector_iterator(swigCPtr, this), true);
  }

  public String get(int i) {
    return VDARSDKEngineJNI.StringVector_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    VDARSDKEngineJNI.StringVector_set(swigCPtr, this, i, val);
  }

}
