/*
 * Adapts iteration over a native string-to-string map to Java's Iterator. Every method forwards to
 * native code, and next wraps each entry in a new owning StringStringMapIteratorElement.
 */
package com.ixtanix.android.vdarsdk.jni;

public class StringStringMapIterator implements java.util.Iterator<StringStringMapIteratorElement> {
  private long swigCPtr;
  /**
   * True for iterators from the map and from the public constructor, so their native iterators are
   * freed on delete.
   */
  protected boolean swigCMemOwn;

  protected StringStringMapIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringStringMapIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StringStringMapIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringStringMapIterator(StringStringMap m) {
    // Builds an owning iterator over m; null becomes address 0.
    this(VDARSDKEngineJNI.new_StringStringMapIterator(StringStringMap.getCPtr(m), m), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.StringStringMapIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    // Native code removes the entry at the iterator's current position.
    VDARSDKEngineJNI.StringStringMapIterator_remove(swigCPtr, this);
  }

  public StringStringMapIteratorElement next() {
    // A fresh element is allocated per call and freed when it is deleted or finalized.
    return new StringStringMapIteratorElement(VDARSDKEngineJNI.StringStringMapIterator_next(swigCPtr, this), true);
  }

}
