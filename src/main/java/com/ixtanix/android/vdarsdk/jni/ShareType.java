/*
 * Ways a result can be shared, each with an explicit integer that crosses into native code;
 * swigToEnum maps an integer back to its constant.
 */
package com.ixtanix.android.vdarsdk.jni;

public enum ShareType {
  SHARE_BY_EMAIL(1),
  SHARE_BY_FACEBOOK(2),
  SHARE_BY_TWITTER(3),
  SHARE_BY_SAVING_INTO_PHONE(4);

  public final int swigValue() {
    return swigValue;
  }

  public static ShareType swigToEnum(int swigValue) {
    ShareType[] swigValues = ShareType.class.getEnumConstants();
    // The fast path treats the value as an array index. Here values start at 1, so an input of 1
    // reaches SHARE_BY_FACEBOOK (value 2), fails the check, and the loop then finds
    // SHARE_BY_EMAIL.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ShareType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Values with no constant, such as 0 or 5, throw.
    throw new IllegalArgumentException("No enum " + ShareType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ShareType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ShareType(int swigValue) {
    this.swigValue = swigValue;
    // Each explicit value moves the shared counter to the next integer, for any later constant
    // declared without a value.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ShareType(ShareType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
