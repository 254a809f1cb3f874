/*
 * Android wrapper over the beacon layer that passes start, stop, sensor registration and sensor
 * readings to the native object through JNI. It keeps its own pointer while the superclass keeps
 * the upcast pointer, and delete releases this level before the base level.
 */
package com.ixtanix.android.vdarsdk.jni;

public class IBeaconOSLayer_Android extends IBeaconOSLayer {
  private long swigCPtr;

  protected IBeaconOSLayer_Android(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the pointer converted to the base type, while this class keeps the
    // original pointer for its own native calls.
    super(VDARSDKEngineJNI.IBeaconOSLayer_Android_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBeaconOSLayer_Android obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_IBeaconOSLayer_Android(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Pushes one reading, signal strength and distance, for the given sensor ID; the boolean is the
   * native result.
   */
  public boolean updateSensorData(String sensorID, float rssi, float distance) {
    return VDARSDKEngineJNI.IBeaconOSLayer_Android_updateSensorData(swigCPtr, this, sensorID, rssi, distance);
  }

  public boolean start() {
    return VDARSDKEngineJNI.IBeaconOSLayer_Android_start(swigCPtr, this);
  }

  public boolean stop() {
    return VDARSDKEngineJNI.IBeaconOSLayer_Android_stop(swigCPtr, this);
  }

  public boolean registerSensor(String sensorID, int major, int minor, boolean canGroup) {
    return VDARSDKEngineJNI.IBeaconOSLayer_Android_registerSensor(swigCPtr, this, sensorID, major, minor, canGroup);
  }

  public boolean unregisterSensor(String sensorID, int major, int minor) {
    return VDARSDKEngineJNI.IBeaconOSLayer_Android_unregisterSensor(swigCPtr, this, sensorID, major, minor);
  }

}
