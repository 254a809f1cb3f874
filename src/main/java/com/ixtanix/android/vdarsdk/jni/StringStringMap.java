package com.ixtanix.android.vdarsdk.jni;

/**
 * A native string-to-string map exposed as a Java Iterable. get, set, del and has_key take string
 * keys and run in native code. iterator() gives an owning StringStringMapIterator whose elements
 * also own their native pairs. ShaderManager.loadShader accepts this map as compile options.
 */
public class StringStringMap implements Iterable<StringStringMapIteratorElement> {
  private long swigCPtr;
  /**
   * Maps from the public constructors own their native map; delete frees it once and then zeroes
   * the address.
   */
  protected boolean swigCMemOwn;

  protected StringStringMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringStringMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StringStringMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringStringMap() {
    this(VDARSDKEngineJNI.new_StringStringMap__SWIG_0(), true);
  }

  public StringStringMap(StringStringMap arg0) {
    // Creates a new owned native map from arg0; null is sent as address 0.
    this(VDARSDKEngineJNI.new_StringStringMap__SWIG_1(StringStringMap.getCPtr(arg0), arg0), true);
  }

  public long size() {
    // Entry count from native code, as a long.
    return VDARSDKEngineJNI.StringStringMap_size(swigCPtr, this);
  }

  public boolean empty() {
    return VDARSDKEngineJNI.StringStringMap_empty(swigCPtr, this);
  }

  public void clear() {
    VDARSDKEngineJNI.StringStringMap_clear(swigCPtr, this);
  }

  public StringStringMapIterator iterator() {
    // A new owning iterator is created on each call.
    return new StringStringMapIterator(VDARSDKEngineJNI.StringStringMap_iterator(swigCPtr, this), true);
  }

  public String get(String key) {
    // The result for a missing key is decided natively, so test has_key first if absence must be
    // told apart.
    return VDARSDKEngineJNI.StringStringMap_get(swigCPtr, this, key);
  }

  public void set(String key, String x) {
    VDARSDKEngineJNI.StringStringMap_set(swigCPtr, this, key, x);
  }

  public void del(String key) {
    VDARSDKEngineJNI.StringStringMap_del(swigCPtr, this, key);
  }

  public boolean has_key(String key) {
    return VDARSDKEngineJNI.StringStringMap_has_key(swigCPtr, this, key);
  }

}
