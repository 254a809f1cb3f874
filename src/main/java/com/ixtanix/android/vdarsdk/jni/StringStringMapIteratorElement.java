/*
 * A key/value pair of strings from a native string-to-string map, with both fields read through
 * VDARSDKEngineJNI. Elements from the iterator and from the public constructor own their native
 * pair.
 */
package com.ixtanix.android.vdarsdk.jni;

public class StringStringMapIteratorElement {
  private long swigCPtr;
  /**
   * Only an owning element frees its native pair, and the flag is cleared first so the free
   * happens at most once.
   */
  protected boolean swigCMemOwn;

  protected StringStringMapIteratorElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringStringMapIteratorElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StringStringMapIteratorElement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringStringMapIteratorElement(String k, String t) {
    // Creates an owned native pair from key k and value t.
    this(VDARSDKEngineJNI.new_StringStringMapIteratorElement(k, t), true);
  }

  public String getKey() {
    return VDARSDKEngineJNI.StringStringMapIteratorElement_key_get(swigCPtr, this);
  }

  public String getValue() {
    // The value is read from native memory on each call rather than cached.
    return VDARSDKEngineJNI.StringStringMapIteratorElement_value_get(swigCPtr, this);
  }

}
