/*
 * Wraps a native sensor as a read-only view: its id, type, fired flag and linked context id. It
 * also offers copy-as conversions to IBeaconSensor, VidiBeaconSensor and VisionSensor wrappers.
 * Unlike its sibling wrappers, it defines no finalize, and delete will not free an owned native
 * sensor.
 */
package com.ixtanix.android.vdarsdk.jni;

public class Sensor extends VDARObject {
  private long swigCPtr;

  protected Sensor(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.Sensor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Sensor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * For an owned object, ownership is cleared and UnsupportedOperationException is thrown before
   * swigCPtr is zeroed or super.delete runs. A non-owning wrapper clears normally.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * PROXIMITY, VISION and VIDIBEACON get codes 0, 1 and 2 by declaration order.
   */
  public enum SensorType {
    PROXIMITY,
    VISION,
    VIDIBEACON;

    public final int swigValue() {
      return swigValue;
    }

    public static SensorType swigToEnum(int swigValue) {
      SensorType[] swigValues = SensorType.class.getEnumConstants();
      // Codes 0 to 2 equal their indices and resolve directly. Any other code returned to getType
      // throws IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (SensorType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + SensorType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private SensorType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private SensorType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private SensorType(SensorType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      /**
       * The counter lives in a nested class because enum constructors cannot read the enum's own
       * static fields.
       */
      private static int next = 0;
    }
  }


  public String getID() {
    return VDARSDKEngineJNI.Sensor_getID(swigCPtr, this);
  }

  public SensorType getType() {
    return SensorType.swigToEnum(VDARSDKEngineJNI.Sensor_getType(swigCPtr, this));
  }

  public boolean isFired() {
    return VDARSDKEngineJNI.Sensor_isFired(swigCPtr, this);
  }

  public String getLinkedContextID() {
    return VDARSDKEngineJNI.Sensor_getLinkedContextID(swigCPtr, this);
  }

  public IBeaconSensor copyAsIBeacon() {
    // Returns null when the native call yields 0. A returned wrapper does not own the native copy,
    // and the same holds for the two methods below.
    long cPtr = VDARSDKEngineJNI.Sensor_copyAsIBeacon(swigCPtr, this);
    return (cPtr == 0) ? null : new IBeaconSensor(cPtr, false);
  }

  public VidiBeaconSensor copyAsVidiBeacon() {
    long cPtr = VDARSDKEngineJNI.Sensor_copyAsVidiBeacon(swigCPtr, this);
    return (cPtr == 0) ? null : new VidiBeaconSensor(cPtr, false);
  }

  public VisionSensor copyAsVision() {
    long cPtr = VDARSDKEngineJNI.Sensor_copyAsVision(swigCPtr, this);
    return (cPtr == 0) ? null : new VisionSensor(cPtr, false);
  }

}
