/*
 * Walks a StringVector through a native iterator handle. hasNext() and next() each ask the native
 * side, and next() simply forwards to next_cpp(). The iterator frees its native object in delete()
 * or finalize().
 */
package com.ixtanix.android.vdarsdk.jni;

public class StringVectorIterator implements java.util.Iterator<String> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected StringVectorIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVectorIterator obj) {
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
        VDARSDKEngineJNI.delete_StringVectorIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String next() {
    return next_cpp();
  }

  /**
   * Hands the native layer both the vector's handle and the wrapper itself; a null vector gives a
   * handle of 0.
   */
  public StringVectorIterator(StringVector vector) {
    this(VDARSDKEngineJNI.new_StringVectorIterator(StringVector.getCPtr(vector), vector), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.StringVectorIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    // Removal happens on the native side, not in any Java state.
    VDARSDKEngineJNI.StringVectorIterator_remove(swigCPtr, this);
  }

  public String next_cpp() {
    return VDARSDKEngineJNI.StringVectorIterator_next_cpp(swigCPtr, this);
  }

}
