/*
 * Walks a native float vector through a native iterator handle, forwarding hasNext, next and
 * remove to VDARSDKEngineJNI; the handle comes from FloatVector.iterator() or the public
 * constructor and is owned either way.
 */
package com.ixtanix.android.vdarsdk.jni;

import java.util.Iterator;

public class FloatVectorIterator implements Iterator {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected FloatVectorIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatVectorIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_FloatVectorIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Autoboxes next_cpp's float into a Float to meet the raw Iterator contract.
   */
  public Object next() {
    return next_cpp();
  }
  public FloatVectorIterator(FloatVector m) {
    this(VDARSDKEngineJNI.new_FloatVectorIterator(FloatVector.getCPtr(m), m), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.FloatVectorIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    VDARSDKEngineJNI.FloatVectorIterator_remove(swigCPtr, this);
  }

  /**
   * Primitive variant of next that avoids boxing.
   */
  public float next_cpp() {
    return VDARSDKEngineJNI.FloatVectorIterator_next_cpp(swigCPtr, this);
  }

}
