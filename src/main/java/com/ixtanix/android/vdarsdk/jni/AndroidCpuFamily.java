/*
 * CPU family constants paired with integer codes for the native layer; swigToEnum maps a code back
 * to its constant.
 */
package com.ixtanix.android.vdarsdk.jni;

public enum AndroidCpuFamily {
  ANDROID_CPU_FAMILY_UNKNOWN,
  ANDROID_CPU_FAMILY_ARM,
  ANDROID_CPU_FAMILY_X86,
  ANDROID_CPU_FAMILY_MIPS,
  ANDROID_CPU_FAMILY_ARM64,
  ANDROID_CPU_FAMILY_X86_64,
  ANDROID_CPU_FAMILY_MIPS64,
  ANDROID_CPU_FAMILY_MAX;

  public final int swigValue() {
    return swigValue;
  }

  public static AndroidCpuFamily swigToEnum(int swigValue) {
    AndroidCpuFamily[] swigValues = AndroidCpuFamily.class.getEnumConstants();
    // Every constant uses the no-argument constructor, so codes run from 0 to 7 in declaration
    // order and the direct index lookup hits. swigToEnum(4) returns ANDROID_CPU_FAMILY_ARM64,
    // while swigToEnum(8) misses both the index and the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AndroidCpuFamily swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AndroidCpuFamily.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AndroidCpuFamily() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AndroidCpuFamily(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AndroidCpuFamily(AndroidCpuFamily swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the running counter outside the enum because enum constructors may not read the enum's
   * own non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
