/*
 * Handle over a native sensor that exposes a single float reading through getRSSI() and cannot
 * free what it wraps.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VidiBeaconSensor extends Sensor {
  private long swigCPtr;

  protected VidiBeaconSensor(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VidiBeaconSensor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VidiBeaconSensor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * No finalizer is defined. For an owning wrapper, delete() clears ownership and then throws,
   * before zeroing the pointer or calling super.delete().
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
    return VDARSDKEngineJNI.VidiBeaconSensor_getRSSI(swigCPtr, this);
  }

}
