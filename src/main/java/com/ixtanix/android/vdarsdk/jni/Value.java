/*
 * Java handle over a native value that can be null, a boolean, a number, a string, an array or an
 * object. It is read through type checks, converters, a size and child lookups, and all of them
 * forward to native code. Both public constructors create owning handles. Children returned by
 * getValueAtIndex and getValue are non-owning, so deleting a child never frees native memory.
 */
package com.ixtanix.android.vdarsdk.jni;

public class Value {
  /**
   * True while delete() must free the native object. It is cleared before the free, so the free
   * happens at most once.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Value(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Value obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Repeat calls do nothing, because the first call clears ownership and zeroes the pointer. A
   * finalize after an explicit delete therefore frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Value(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The enum crosses to native code as its integer code; for example, stringValue is sent as 4.
   */
  public Value(ValueType type) {
    this(VDARSDKEngineJNI.new_Value__SWIG_0(type.swigValue()), true);
  }

  public Value() {
    this(VDARSDKEngineJNI.new_Value__SWIG_1(), true);
  }

  public String asString() {
    return VDARSDKEngineJNI.Value_asString(swigCPtr, this);
  }

  public int asInt() {
    return VDARSDKEngineJNI.Value_asInt(swigCPtr, this);
  }

  public long asUInt() {
    return VDARSDKEngineJNI.Value_asUInt(swigCPtr, this);
  }

  public float asFloat() {
    return VDARSDKEngineJNI.Value_asFloat(swigCPtr, this);
  }

  public double asDouble() {
    return VDARSDKEngineJNI.Value_asDouble(swigCPtr, this);
  }

  public boolean asBool() {
    return VDARSDKEngineJNI.Value_asBool(swigCPtr, this);
  }

  public boolean isNull() {
    return VDARSDKEngineJNI.Value_isNull(swigCPtr, this);
  }

  public boolean isBool() {
    return VDARSDKEngineJNI.Value_isBool(swigCPtr, this);
  }

  public boolean isInt() {
    return VDARSDKEngineJNI.Value_isInt(swigCPtr, this);
  }

  public boolean isUInt() {
    return VDARSDKEngineJNI.Value_isUInt(swigCPtr, this);
  }

  public boolean isIntegral() {
    return VDARSDKEngineJNI.Value_isIntegral(swigCPtr, this);
  }

  public boolean isDouble() {
    return VDARSDKEngineJNI.Value_isDouble(swigCPtr, this);
  }

  public boolean isNumeric() {
    return VDARSDKEngineJNI.Value_isNumeric(swigCPtr, this);
  }

  public boolean isString() {
    return VDARSDKEngineJNI.Value_isString(swigCPtr, this);
  }

  public boolean isArray() {
    return VDARSDKEngineJNI.Value_isArray(swigCPtr, this);
  }

  public boolean isObject() {
    return VDARSDKEngineJNI.Value_isObject(swigCPtr, this);
  }

  public long size() {
    return VDARSDKEngineJNI.Value_size(swigCPtr, this);
  }

  public boolean empty() {
    return VDARSDKEngineJNI.Value_empty(swigCPtr, this);
  }

  /**
   * The vector comes back owning its native memory, unlike the child values below.
   */
  public StringVector getMemberNames() {
    return new StringVector(VDARSDKEngineJNI.Value_getMemberNames(swigCPtr, this), true);
  }

  /**
   * The child wrapper is created with ownership false, so its delete() or finalize() only zeroes
   * its pointer and never calls delete_Value. getValue below works the same way.
   */
  public Value getValueAtIndex(long index) {
    return new Value(VDARSDKEngineJNI.Value_getValueAtIndex(swigCPtr, this, index), false);
  }

  public Value getValue(String key) {
    return new Value(VDARSDKEngineJNI.Value_getValue(swigCPtr, this, key), false);
  }

}
