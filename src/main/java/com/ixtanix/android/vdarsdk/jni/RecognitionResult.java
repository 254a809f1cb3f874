/*
 * Wraps a native recognition result that holds a score and a state. getState turns the native
 * integer into RecognitionState through swigToEnum, which throws IllegalArgumentException for
 * codes outside 0 to 3. The public constructor creates and owns a fresh native result.
 */
package com.ixtanix.android.vdarsdk.jni;

public class RecognitionResult {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected RecognitionResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecognitionResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_RecognitionResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getScore() {
    return VDARSDKEngineJNI.RecognitionResult_score_get(swigCPtr, this);
  }

  public RecognitionState getState() {
    return RecognitionState.swigToEnum(VDARSDKEngineJNI.RecognitionResult_state_get(swigCPtr, this));
  }

  /**
   * Values are given explicitly, and each constructor call sets the counter to the value plus one,
   * so a later constant with no value would continue the numbering.
   */
  public static enum RecognitionState {
    STATE_NOTHING_DETECTED(0),
    STATE_MODEL_DETECTED(1),
    STATE_MODEL_LOST(2),
    STATE_MODEL_TRACKING(3);

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Fast path: value 3 indexes slot 3, whose value is 3, and returns STATE_MODEL_TRACKING. A
     * mismatch falls back to a full scan.
     */
    public static RecognitionState swigToEnum(int swigValue) {
      RecognitionState[] swigValues = RecognitionState.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (RecognitionState swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + RecognitionState.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private RecognitionState() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private RecognitionState(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private RecognitionState(RecognitionState swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    /**
     * The number exchanged with native code; it can differ from the ordinal when values are
     * assigned out of order.
     */
    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  public RecognitionResult() {
    this(VDARSDKEngineJNI.new_RecognitionResult(), true);
  }

}
