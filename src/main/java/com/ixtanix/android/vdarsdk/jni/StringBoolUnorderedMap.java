/*
 * A native string-to-boolean hash map exposed as a Java Iterable. Lookups and edits take string
 * keys and are done in native code. iterator() returns an owning StringBoolUnorderedMapIterator
 * whose next() yields owning key/value elements, so the map works in a for-each loop.
 */
package com.ixtanix.android.vdarsdk.jni;

public class StringBoolUnorderedMap implements Iterable<StringBoolUnorderedMapIteratorElement> {
  private long swigCPtr;
  /**
   * Maps built by the public constructors own their native map and free it in delete.
   */
  protected boolean swigCMemOwn;

  protected StringBoolUnorderedMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringBoolUnorderedMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The zeroed address marks the map as released, so repeated delete calls are no-ops.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StringBoolUnorderedMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringBoolUnorderedMap() {
    this(VDARSDKEngineJNI.new_StringBoolUnorderedMap__SWIG_0(), true);
  }

  public StringBoolUnorderedMap(StringBoolUnorderedMap arg0) {
    // Builds a new owned native map from arg0; a null argument is sent as address 0.
    this(VDARSDKEngineJNI.new_StringBoolUnorderedMap__SWIG_1(StringBoolUnorderedMap.getCPtr(arg0), arg0), true);
  }

  public long size() {
    // The native entry count is returned as a long.
    return VDARSDKEngineJNI.StringBoolUnorderedMap_size(swigCPtr, this);
  }

  public boolean empty() {
    return VDARSDKEngineJNI.StringBoolUnorderedMap_empty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.StringBoolUnorderedMap_clear(swigCPtr, this);
  }

  public StringBoolUnorderedMapIterator iterator() {
    // Each call creates a new iterator that owns its native object.
    return new StringBoolUnorderedMapIterator(VDARSDKEngineJNI.StringBoolUnorderedMap_iterator(swigCPtr, this), true);
  }

  public boolean get(String key) {
    // What a missing key gives is decided natively; check has_key first when presence matters.
    return VDARSDKEngineJNI.StringBoolUnorderedMap_get(swigCPtr, this, key);
  }

  public void set(String key, boolean x) {
    VDARSDKEngineJNI.StringBoolUnorderedMap_set(swigCPtr, this, key, x);
  }

  public void del(String key) {
    // Removal is by key in native code.
    VDARSDKEngineJNI.StringBoolUnorderedMap_del(swigCPtr, this, key);
  }

  public boolean has_key(String key) {
    return VDARSDKEngineJNI.StringBoolUnorderedMap_has_key(swigCPtr, this, key);
  }

}
