/*
 * Maps native integer codes to three rendering states. With no explicit values, the constructor
 * numbers them 0, 1 and 2 in declaration order through the SwigNext counter, and swigToEnum
 * converts a native code back into a constant.
 */
package com.ixtanix.android.vdarsdk.jni;

public enum RenderingState {
  RENDERING_EMPTY,
  RENDERING_FULL,
  RENDERING_TRACKING_STARTED;

  public final int swigValue() {
    return swigValue;
  }

  public static RenderingState swigToEnum(int swigValue) {
    RenderingState[] swigValues = RenderingState.class.getEnumConstants();
    // When a code equals its constant's index, as all three do here, lookup is direct. Otherwise
    // it scans, and an unknown code such as 3 throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RenderingState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RenderingState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RenderingState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private RenderingState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RenderingState(RenderingState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * The counter sits in a nested class because enum constructors cannot read the enum's own
     * non-constant static fields.
     */
    private static int next = 0;
  }
}
