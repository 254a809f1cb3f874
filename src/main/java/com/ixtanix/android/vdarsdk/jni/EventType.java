/*
 * Lists event kinds shared with native code, each carrying the int swigValue that crosses the JNI
 * boundary. Values are assigned in declaration order from 0, so for every constant here swigValue
 * equals its ordinal, and swigToEnum maps an int back to its constant.
 */
package com.ixtanix.android.vdarsdk.jni;

public enum EventType {
  NO_EVENT(),
  SYSTEM_LOADED(),
  VISION_SENSOR_DETECTED(),
  VISION_SENSOR_LOST(),
  UNLOAD_RENDERING_DATA(),
  PRE_UNLOAD(),
  NODE_STATE_CHANGED(),
  RUN_CALLBACK(),
  PLAYING_MODE_CHANGED(),
  MEMORY_WARNING_RECEVEID(),
  LOAD(),
  SHOW(),
  HIDE(),
  PLAY(),
  STOP(),
  TOUCHDOWN(),
  TOUCHMOVE(),
  TOUCHUP(),
  LONGTOUCH(),
  DRAG(),
  DROP(),
  SWIPE(),
  SCREEN_RESIZED(),
  PROPERTY_CHANGE(),
  UNLOAD(),
  DETECTED(),
  LOST(),
  PROXIMITY_CHANGED(),
  NOTIFICATION_TOUCHED(),
  ACTIVATE(),
  IGNORE(),
  NUMOFEVENTS();

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries direct indexing first and falls back to a linear scan; for example 15 hits TOUCHDOWN at
   * index 15, while -1 or 32 fail both steps and throw.
   */
  public static EventType swigToEnum(int swigValue) {
    EventType[] swigValues = EventType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EventType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EventType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EventType() {
    // Enum constructors may not read the enum's own non-constant static fields, so the counter
    // lives in nested SwigNext; NO_EVENT gets 0 and NUMOFEVENTS gets 31.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EventType(int swigValue) {
    this.swigValue = swigValue;
    // Constants declared after an explicit value continue counting from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EventType(EventType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
