/*
 * Maps barcode and QR symbologies to single-bit integer codes exchanged with native code, with a
 * conversion in each direction. Each constant after NONE sets one distinct bit.
 */
package com.ixtanix.android.vdarsdk;

public enum VDARCodeType {

  VDAR_CODE_TYPE_NONE(0),
    VDAR_CODE_TYPE_EAN2(0x0001),
    VDAR_CODE_TYPE_EAN5(0x0002),
    VDAR_CODE_TYPE_EAN8(0x0004),
    VDAR_CODE_TYPE_UPCE(0x0008),
    VDAR_CODE_TYPE_ISBN10(0x0010),
    VDAR_CODE_TYPE_UPCA(0x0020),
    VDAR_CODE_TYPE_EAN13(0x0040),
    VDAR_CODE_TYPE_ISBN13(0x0100),
    VDAR_CODE_TYPE_COMPOSITE(0x0200),
    VDAR_CODE_TYPE_I25(0x0400),
    VDAR_CODE_TYPE_CODE39(0x0800),
    VDAR_CODE_TYPE_QRCODE(0x1000);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the constant at ordinal swigValue first, which matches for 0, 1 and 2. Otherwise it
   * scans every constant, so swigToEnum(4) misses UPCE at ordinal 4 and the loop returns EAN8. A
   * value that is not exactly one listed code, such as the combined 0x0003, throws
   * IllegalArgumentException.
   */
  public static VDARCodeType swigToEnum(int swigValue) {
    VDARCodeType[] swigValues = VDARCodeType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VDARCodeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VDARCodeType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VDARCodeType() {
    // Used only by constants declared without a value: each takes the value after the previous
    // constant's.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VDARCodeType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VDARCodeType(VDARCodeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
