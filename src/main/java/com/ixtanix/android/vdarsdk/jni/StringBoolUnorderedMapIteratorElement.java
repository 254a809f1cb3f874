/*
 * One key/value pair of a string-to-boolean map, held natively and read through getKey and
 * getValue. Elements from the iterator and from the public constructor both own their native pair.
 */
package com.ixtanix.android.vdarsdk.jni;

public class StringBoolUnorderedMapIteratorElement {
  private long swigCPtr;
  /**
   * Controls whether delete frees the native pair; cleared before the free so the free happens at
   * most once.
   */
  protected boolean swigCMemOwn;

  protected StringBoolUnorderedMapIteratorElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringBoolUnorderedMapIteratorElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StringBoolUnorderedMapIteratorElement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringBoolUnorderedMapIteratorElement(String k, boolean t) {
    // Creates an owned native pair from key k and value t.
    this(VDARSDKEngineJNI.new_StringBoolUnorderedMapIteratorElement(k, t), true);
  }

  public String getKey() {
    // The key string is read from the native pair on every call.
    return VDARSDKEngineJNI.StringBoolUnorderedMapIteratorElement_key_get(swigCPtr, this);
  }

  public boolean getValue() {
    return VDARSDKEngineJNI.StringBoolUnorderedMapIteratorElement_value_get(swigCPtr, this);
  }

}
