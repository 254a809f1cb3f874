/*
 * Walks a native GPS point vector through an owned native iterator handle, forwarding hasNext,
 * next and remove to VDARSDKEngineJNI.
 */
package com.ixtanix.android.vdarsdk.jni;

import java.util.Iterator;

public class GPSPointVectorIterator implements Iterator {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GPSPointVectorIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GPSPointVectorIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_GPSPointVectorIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns next_cpp's GPSPoint as Object for the raw Iterator contract.
   */
  public Object next() {
    return next_cpp();
  }
  /**
   * A null vector passes address 0 to the native constructor.
   */
  public GPSPointVectorIterator(GPSPointVector m) {
    this(VDARSDKEngineJNI.new_GPSPointVectorIterator(GPSPointVector.getCPtr(m), m), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.GPSPointVectorIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    VDARSDKEngineJNI.GPSPointVectorIterator_remove(swigCPtr, this);
  }

  /**
   * Each step makes a new non-owning GPSPoint, so deleting it never frees the native point.
   */
  public GPSPoint next_cpp() {
    return new GPSPoint(VDARSDKEngineJNI.GPSPointVectorIterator_next_cpp(swigCPtr, this), false);
  }

}
