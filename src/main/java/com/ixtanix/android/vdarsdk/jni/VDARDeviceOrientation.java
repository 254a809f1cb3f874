/*
 * Numbers four screen orientations for the native layer. None has an explicit value, so the
 * counter gives them 0 to 3 in declaration order, PORTRAIT through PORTRAIT_UPSIDE_DOWN.
 * swigToEnum maps a native value back to its constant.
 */
package com.ixtanix.android.vdarsdk.jni;

@SuppressWarnings("rawtypes")
public enum VDARDeviceOrientation {
  VDAR_DEVICE_ORIENTATION_PORTRAIT,
  VDAR_DEVICE_ORIENTATION_LANDSCAPE_LEFT,
  VDAR_DEVICE_ORIENTATION_LANDSCAPE_RIGHT,
  VDAR_DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN;

  public final int swigValue() {
    return swigValue;
  }

  public static VDARDeviceOrientation swigToEnum(int swigValue) {
    // Because values equal positions here, a valid value such as 2 is found on the indexed fast
    // path and returns LANDSCAPE_RIGHT; the scan below only matters for values 0 to 3 if numbering
    // changes, and any other value throws IllegalArgumentException.
    VDARDeviceOrientation[] swigValues = VDARDeviceOrientation.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VDARDeviceOrientation swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VDARDeviceOrientation.class + " with value " + swigValue);
  }

  @SuppressWarnings("unchecked")
  private VDARDeviceOrientation() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unchecked")
  private VDARDeviceOrientation(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unchecked")
  private VDARDeviceOrientation(VDARDeviceOrientation swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Shared counter that the constructors read and advance, kept in a nested class because an
   * enum's own statics cannot be touched from its constructors.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
