/*
 * Steps through an UnsignedIntVector using a native iterator handle. next() boxes the primitive
 * long returned by next_cpp() into a Long for the Iterator contract. The native iterator is freed
 * once, in delete() or finalize().
 */
package com.ixtanix.android.vdarsdk.jni;

public class UnsignedIntVectorIterator implements java.util.Iterator<Long> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UnsignedIntVectorIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UnsignedIntVectorIterator obj) {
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
        VDARSDKEngineJNI.delete_UnsignedIntVectorIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Long next() {
    // Autoboxes the primitive result; callers who want to avoid allocation can call next_cpp()
    // directly.
    return next_cpp();
  }

  public UnsignedIntVectorIterator(UnsignedIntVector vector) {
    // Passes the vector's handle, which is 0 for null, along with the wrapper object.
    this(VDARSDKEngineJNI.new_UnsignedIntVectorIterator(UnsignedIntVector.getCPtr(vector), vector), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.UnsignedIntVectorIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    // Removal is carried out by the native iterator.
    VDARSDKEngineJNI.UnsignedIntVectorIterator_remove(swigCPtr, this);
  }

  public long next_cpp() {
    return VDARSDKEngineJNI.UnsignedIntVectorIterator_next_cpp(swigCPtr, this);
  }

}
