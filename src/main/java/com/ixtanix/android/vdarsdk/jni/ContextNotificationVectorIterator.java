/*
 * Walks a native context notification vector through a native iterator handle, forwarding hasNext,
 * next and remove to VDARSDKEngineJNI. It is obtained from ContextNotificationVector.iterator() or
 * built directly from a vector, and in both cases it owns the handle.
 */
package com.ixtanix.android.vdarsdk.jni;

import java.util.Iterator;

public class ContextNotificationVectorIterator implements Iterator {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ContextNotificationVectorIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ContextNotificationVectorIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ContextNotificationVectorIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Meets the raw Iterator contract by returning next_cpp's typed ContextNotification as Object.
   */
  public Object next() {
    return next_cpp();
  }
  /**
   * A null vector passes address 0 to the native constructor.
   */
  public ContextNotificationVectorIterator(ContextNotificationVector m) {
    this(VDARSDKEngineJNI.new_ContextNotificationVectorIterator(ContextNotificationVector.getCPtr(m), m), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.ContextNotificationVectorIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    VDARSDKEngineJNI.ContextNotificationVectorIterator_remove(swigCPtr, this);
  }

  /**
   * Each call wraps the native result in a new non-owning ContextNotification, so two calls never
   * return the same Java object.
   */
  public ContextNotification next_cpp() {
    return new ContextNotification(VDARSDKEngineJNI.ContextNotificationVectorIterator_next_cpp(swigCPtr, this), false);
  }

}
