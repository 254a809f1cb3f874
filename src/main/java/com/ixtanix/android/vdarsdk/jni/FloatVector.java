/*
 * Wraps a native growable array of floats, forwarding size, capacity, reserve, add, get, set and
 * clear to VDARSDKEngineJNI. Elements cross as plain float values, so no element wrappers or
 * ownership are involved. iterator() returns an owning FloatVectorIterator, and because Iterable
 * is raw, for-each sees each element as Object.
 */
package com.ixtanix.android.vdarsdk.jni;

public class FloatVector implements Iterable {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected FloatVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FloatVector() {
    this(VDARSDKEngineJNI.new_FloatVector(), true);
  }

  public long size() {
    return VDARSDKEngineJNI.FloatVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VDARSDKEngineJNI.FloatVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VDARSDKEngineJNI.FloatVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return VDARSDKEngineJNI.FloatVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.FloatVector_clear(swigCPtr, this);
  }

  public void add(float x) {
    VDARSDKEngineJNI.FloatVector_add(swigCPtr, this, x);
  }

  public FloatVectorIterator iterator() {
    return new FloatVectorIterator(VDARSDKEngineJNI.FloatVector_iterator(swigCPtr, this), true);
  }

  /**
   * Returns the value itself, so changing an element takes set with the same index. Java does no
   * index check.
   */
  public float get(int i) {
    return VDARSDKEngineJNI.FloatVector_get(swigCPtr, this, i);
  }

  public void set(int i, float val) {
    VDARSDKEngineJNI.FloatVector_set(swigCPtr, this, i, val);
  }

}
