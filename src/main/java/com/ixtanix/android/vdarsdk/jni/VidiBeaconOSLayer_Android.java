/*
 * Java handle that extends the parent layer handle with start, stop and per-sensor reading
 * updates, each forwarded to native code with this object's own pointer.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VidiBeaconOSLayer_Android extends VidiBeaconOSLayer {
  private long swigCPtr;

  protected VidiBeaconOSLayer_Android(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VidiBeaconOSLayer_Android_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VidiBeaconOSLayer_Android obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Teardown runs from the most derived level upward: this pointer first, then the parent's, which
   * zeroes its own copy before calling its base.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VidiBeaconOSLayer_Android(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The sensor is named by its string ID, rssi and distance go through unchanged, and the boolean
   * result comes from native code.
   */
  public boolean updateSensorData(String sensorID, float rssi, float distance) {
    return VDARSDKEngineJNI.VidiBeaconOSLayer_Android_updateSensorData(swigCPtr, this, sensorID, rssi, distance);
  }

  public boolean start() {
    return VDARSDKEngineJNI.VidiBeaconOSLayer_Android_start(swigCPtr, this);
  }

  public boolean stop() {
    return VDARSDKEngineJNI.VidiBeaconOSLayer_Android_stop(swigCPtr, this);
  }

}
