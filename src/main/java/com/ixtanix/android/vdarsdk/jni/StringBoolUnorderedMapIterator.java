/*
 * Walks a native string-to-boolean map for Java's Iterator interface. hasNext, next and remove
 * each forward to native code, and next wraps every entry in a new element that owns its native
 * object.
 */
package com.ixtanix.android.vdarsdk.jni;

public class StringBoolUnorderedMapIterator implements java.util.Iterator<StringBoolUnorderedMapIteratorElement> {
  private long swigCPtr;
  /**
   * Set for iterators from StringBoolUnorderedMap.iterator and from the public constructor, so
   * delete frees the native iterator.
   */
  protected boolean swigCMemOwn;

  protected StringBoolUnorderedMapIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringBoolUnorderedMapIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StringBoolUnorderedMapIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringBoolUnorderedMapIterator(StringBoolUnorderedMap m) {
    // Builds an owning iterator over m; a null map is sent as address 0.
    this(VDARSDKEngineJNI.new_StringBoolUnorderedMapIterator(StringBoolUnorderedMap.getCPtr(m), m), true);
  }

  public boolean hasNext() {
    return VDARSDKEngineJNI.StringBoolUnorderedMapIterator_hasNext(swigCPtr, this);
  }

  public void remove() {
    // Removal is carried out by native code on the iterator's current position.
    VDARSDKEngineJNI.StringBoolUnorderedMapIterator_remove(swigCPtr, this);
  }

  public StringBoolUnorderedMapIteratorElement next() {
    // Each call allocates a fresh owning element, which is freed when it is deleted or finalized.
    return new StringBoolUnorderedMapIteratorElement(VDARSDKEngineJNI.StringBoolUnorderedMapIterator_next(swigCPtr, this), true);
  }

}
