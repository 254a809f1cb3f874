/*
 * Wraps a native growable array of GPS points, forwarding list operations to VDARSDKEngineJNI, and
 * serves as the container that GeoSensorController queries receive. get returns non-owning
 * GPSPoint wrappers and iterator() returns an owning GPSPointVectorIterator; the raw Iterable
 * makes for-each yield Object.
 */
package com.ixtanix.android.vdarsdk.jni;

public class GPSPointVector implements Iterable {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GPSPointVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GPSPointVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_GPSPointVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GPSPointVector() {
    this(VDARSDKEngineJNI.new_GPSPointVector(), true);
  }

  public long size() {
    return VDARSDKEngineJNI.GPSPointVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VDARSDKEngineJNI.GPSPointVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VDARSDKEngineJNI.GPSPointVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return VDARSDKEngineJNI.GPSPointVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.GPSPointVector_clear(swigCPtr, this);
  }

  /**
   * A null point passes address 0.
   */
  public void add(GPSPoint x) {
    VDARSDKEngineJNI.GPSPointVector_add(swigCPtr, this, GPSPoint.getCPtr(x), x);
  }

  public GPSPointVectorIterator iterator() {
    return new GPSPointVectorIterator(VDARSDKEngineJNI.GPSPointVector_iterator(swigCPtr, this), true);
  }

  /**
   * Each call builds a new wrapper with ownership false, so deleting it never frees the native
   * point.
   */
  public GPSPoint get(int i) {
    return new GPSPoint(VDARSDKEngineJNI.GPSPointVector_get(swigCPtr, this, i), false);
  }

  /**
   * val is passed along with its address, so it stays reachable for the length of the call.
   */
  public void set(int i, GPSPoint val) {
    VDARSDKEngineJNI.GPSPointVector_set(swigCPtr, this, i, GPSPoint.getCPtr(val), val);
  }

}
