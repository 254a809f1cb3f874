/*
 * Read-only view of a native beacon sensor that exposes its signal strength and distance.
 */
package com.ixtanix.android.vdarsdk.jni;

public class IBeaconSensor extends Sensor {
  private long swigCPtr;

  protected IBeaconSensor(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.IBeaconSensor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBeaconSensor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When this wrapper owns the native object, delete clears the flag and throws
   * UnsupportedOperationException without zeroing the pointer; a second call then zeroes it and
   * goes on to the superclass.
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

  public float getRSSI() {
    return VDARSDKEngineJNI.IBeaconSensor_getRSSI(swigCPtr, this);
  }

  public float getDistance() {
    return VDARSDKEngineJNI.IBeaconSensor_getDistance(swigCPtr, this);
  }

}
