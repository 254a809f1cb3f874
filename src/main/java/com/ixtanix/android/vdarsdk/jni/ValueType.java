/*
 * Integer codes for the kinds of native value, with swigToEnum mapping a code back to its
 * constant. nullValue(0) sets the counter to 1, and each later constant takes the next number, so
 * intValue is 1 and so on up to objectValue at 7.
 */
package com.ixtanix.android.vdarsdk.jni;

public enum ValueType {
  nullValue(0),
  intValue,
  uintValue,
  realValue,
  stringValue,
  booleanValue,
  arrayValue,
  objectValue;

  public final int swigValue() {
    return swigValue;
  }

  public static ValueType swigToEnum(int swigValue) {
    ValueType[] swigValues = ValueType.class.getEnumConstants();
    // When codes match declaration order, the code indexes the array directly; for example, 4
    // gives stringValue. Otherwise a linear scan runs, and an unknown code such as 9 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ValueType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ValueType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ValueType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ValueType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ValueType(ValueType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
