/*
 * Walks a VDARCodeImplVector with a native iterator, wrapping each step's result as a
 * VDARCodeImpl. The iterator owns its native iterator and frees it in delete() or finalize().
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARCodeImplVectorIterator implements java.util.Iterator<VDARCodeImpl> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VDARCodeImplVectorIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARCodeImplVectorIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARCodeImplVectorIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VDARCodeImpl next() {
    // Delegates to next_cpp() so the Iterator contract and the native call share one path.
    return next_cpp();
  }

  public VDARCodeImplVectorIterator(VDARCodeImplVector vector) {
    // Builds a native iterator from the vector's handle, or 0 for null, and takes ownership of it.
    this(VDARSDKEngineJNI.new_VDARCodeImplVectorIterator(VDARCodeImplVector.getCPtr(vector), vector), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.VDARCodeImplVectorIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    VDARSDKEngineJNI.VDARCodeImplVectorIterator_remove(swigCPtr, this);
  }

  public VDARCodeImpl next_cpp() {
    // Returns a wrapper with ownership false, so the element is never freed through this wrapper.
    return new VDARCodeImpl(VDARSDKEngineJNI.VDARCodeImplVectorIterator_next_cpp(swigCPtr, this), false);
  }

}
