/*
 * Wraps a native event record holding a type, a timestamp, a touch count, a touched color and
 * per-touch coordinates, all stored natively and reached through VDARSDKEngineJNI. Three public
 * constructors each allocate and own a record: type only, type plus a direction, or type plus one
 * touch position given in both OpenGL and screen coordinates together with the screen size.
 * EventType crosses the boundary as its int swigValue.
 */
package com.ixtanix.android.vdarsdk.jni;

public class Event {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Event(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Event obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Event(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setType(EventType value) {
    // A null value throws NullPointerException here, before any native call.
    VDARSDKEngineJNI.Event_type_set(swigCPtr, this, value.swigValue());
  }

  public EventType getType() {
    // swigToEnum throws IllegalArgumentException if native code returns a value that matches no
    // EventType constant.
    return EventType.swigToEnum(VDARSDKEngineJNI.Event_type_get(swigCPtr, this));
  }

  public void setTimestamp(double value) {
    VDARSDKEngineJNI.Event_timestamp_set(swigCPtr, this, value);
  }

  public double getTimestamp() {
    return VDARSDKEngineJNI.Event_timestamp_get(swigCPtr, this);
  }

  public void setNumberTouches(long nb) {
    VDARSDKEngineJNI.Event_setNumberTouches(swigCPtr, this, nb);
  }

  public long getNumberTouches() {
    return VDARSDKEngineJNI.Event_getNumberTouches(swigCPtr, this);
  }

  public long getTouchedColor() {
    return VDARSDKEngineJNI.Event_getTouchedColor(swigCPtr, this);
  }

  public void setTouchedColor(long c) {
    VDARSDKEngineJNI.Event_setTouchedColor(swigCPtr, this, c);
  }

  /**
   * touchIndex selects which touch receives the OpenGL and screen position pair; Java performs no
   * range check on it.
   */
  public void setTouchCoordinates(long touchIndex, float opengl_x, float opengl_y, float screen_x, float screen_y) {
    VDARSDKEngineJNI.Event_setTouchCoordinates(swigCPtr, this, touchIndex, opengl_x, opengl_y, screen_x, screen_y);
  }

  /**
   * A null type throws NullPointerException before anything is allocated, as in each constructor
   * here.
   */
  public Event(EventType type) {
    this(VDARSDKEngineJNI.new_Event__SWIG_0(type.swigValue()), true);
  }

  public Event(EventType type, long direction) {
    this(VDARSDKEngineJNI.new_Event__SWIG_1(type.swigValue(), direction), true);
  }

  public Event(EventType type, float opengl_x, float opengl_y, float screen_x, float screen_y, float screen_width, float screen_height) {
    this(VDARSDKEngineJNI.new_Event__SWIG_2(type.swigValue(), opengl_x, opengl_y, screen_x, screen_y, screen_width, screen_height), true);
  }

}
