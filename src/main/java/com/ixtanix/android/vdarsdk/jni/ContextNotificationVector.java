/*
 * Wraps a native growable array of context notification records, forwarding size, capacity,
 * reserve, add, get, set and clear to VDARSDKEngineJNI. Elements handed out by get are non-owning
 * ContextNotification wrappers, while iterator() returns a ContextNotificationVectorIterator that
 * owns its native handle. Iterable is used raw, so for-each loops see each element as Object.
 */
package com.ixtanix.android.vdarsdk.jni;

public class ContextNotificationVector implements Iterable {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ContextNotificationVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ContextNotificationVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ContextNotificationVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ContextNotificationVector() {
    this(VDARSDKEngineJNI.new_ContextNotificationVector(), true);
  }

  /**
   * Size and capacity come back as long, while get and set take an int index.
   */
  public long size() {
    return VDARSDKEngineJNI.ContextNotificationVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VDARSDKEngineJNI.ContextNotificationVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VDARSDKEngineJNI.ContextNotificationVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return VDARSDKEngineJNI.ContextNotificationVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.ContextNotificationVector_clear(swigCPtr, this);
  }

  /**
   * The element's address and the element itself are both passed; a null element gives address 0.
   */
  public void add(ContextNotification x) {
    VDARSDKEngineJNI.ContextNotificationVector_add(swigCPtr, this, ContextNotification.getCPtr(x), x);
  }

  /**
   * The iterator owns its native handle and frees it on delete or finalization.
   */
  public ContextNotificationVectorIterator iterator() {
    return new ContextNotificationVectorIterator(VDARSDKEngineJNI.ContextNotificationVector_iterator(swigCPtr, this), true);
  }

  /**
   * Each call builds a new wrapper with ownership false, so deleting or finalizing it never calls
   * delete_ContextNotification. Java does no index check.
   */
  public ContextNotification get(int i) {
    return new ContextNotification(VDARSDKEngineJNI.ContextNotificationVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, ContextNotification val) {
    VDARSDKEngineJNI.ContextNotificationVector_set(swigCPtr, this, i, ContextNotification.getCPtr(val), val);
  }

}
