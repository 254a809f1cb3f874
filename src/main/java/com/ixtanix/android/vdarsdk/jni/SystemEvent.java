/*
 * Maps native event codes to Java constants and back by number. INVALID_EVENT is pinned to 0, and
 * each following constant takes the next value from a counter, so IN_CONTEXT is 1 and
 * NOTIFICATION_POSTED is 9. swigToEnum turns a native code back into a constant.
 */
package com.ixtanix.android.vdarsdk.jni;

@SuppressWarnings("rawtypes")
public enum SystemEvent {
  /**
   * Sets the counter to 1 so the constants after it are numbered from there.
   */
  INVALID_EVENT(0),
  IN_CONTEXT,
  OUT_CONTEXT,
  CONTEXT_LOADED,
  CONTEXT_UNLOADED,
  APP_STARTED,
  APP_ENDED,
  SENSOR_DETECTED,
  SENSOR_LOST,
  NOTIFICATION_POSTED;

  public final int swigValue() {
    return swigValue;
  }

  public static SystemEvent swigToEnum(int swigValue) {
    SystemEvent[] swigValues = SystemEvent.class.getEnumConstants();
    // Fast path when values match declaration order, e.g. 3 returns swigValues[3], which is
    // CONTEXT_LOADED.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Falls back to a linear scan for numbering that does not follow position; an unmatched value
    // throws.
    for (SystemEvent swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SystemEvent.class + " with value " + swigValue);
  }

  @SuppressWarnings("unchecked")
  private SystemEvent() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unchecked")
  private SystemEvent(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unchecked")
  private SystemEvent(SystemEvent swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter in a nested class because enum constructors may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
