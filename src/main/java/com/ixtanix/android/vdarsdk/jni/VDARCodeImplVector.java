/*
 * Wraps a native vector of code objects, handing elements out as VDARCodeImpl wrappers. Calls pass
 * the handle in swigCPtr to VDARSDKEngineJNI. The public constructor gives an owning vector that
 * is freed in delete() or finalize(). Element wrappers from get() and from the iterator never own
 * what they point to.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARCodeImplVector implements java.lang.Iterable<VDARCodeImpl> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VDARCodeImplVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARCodeImplVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native vector only when owned, then zeroes the handle so repeated calls are
   * harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARCodeImplVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VDARCodeImplVector() {
    this(VDARSDKEngineJNI.new_VDARCodeImplVector(), true);
  }

  public long size() {
    return VDARSDKEngineJNI.VDARCodeImplVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VDARSDKEngineJNI.VDARCodeImplVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VDARSDKEngineJNI.VDARCodeImplVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return VDARSDKEngineJNI.VDARCodeImplVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.VDARCodeImplVector_clear(swigCPtr, this);
  }

  public void add(VDARCodeImpl x) {
    // Passes the element's handle, 0 for null, with the wrapper itself; the native side receives
    // the element, not the Java wrapper.
    VDARSDKEngineJNI.VDARCodeImplVector_add(swigCPtr, this, VDARCodeImpl.getCPtr(x), x);
  }

  public VDARCodeImplVectorIterator iterator() {
        // The iterator owns and frees its own native iterator.
        return new VDARCodeImplVectorIterator(VDARSDKEngineJNI.VDARCodeImplVector_iterator(swigCPtr, this), true);
  }

  public VDARCodeImpl get(int i) {
    // Returns a non-owning wrapper, so deleting or collecting it leaves the vector's element
    // untouched.
    return new VDARCodeImpl(VDARSDKEngineJNI.VDARCodeImplVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, VDARCodeImpl val) {
    // Like add(), the value goes to native code by handle together with its wrapper.
    VDARSDKEngineJNI.VDARCodeImplVector_set(swigCPtr, this, i, VDARCodeImpl.getCPtr(val), val);
  }

}
