/*
 * Wraps a native sensor controller in a Java handle. Each method passes the stored native address
 * and this object to VDARSDKEngineJNI, which does the work. getInstance wraps the native instance
 * without taking ownership, so for that wrapper delete only clears the handle and does not free
 * anything. Processing is driven by startProcessing, stopProcessing and clearProcessing. Callbacks
 * are attached and removed per event type, and getControllerForSensorType returns a non-owning
 * per-type controller or null.
 */
package com.ixtanix.android.vdarsdk.jni;

public class SensorController extends VDARObject {
  /**
   * The address as this class sees it; the superclass keeps its own upcast address, and delete
   * clears both.
   */
  private long swigCPtr;

  protected SensorController(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the address converted to the base type, while this class keeps the
    // original for its own native calls.
    super(VDARSDKEngineJNI.SensorController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SensorController obj) {
    // A null wrapper maps to address 0, so native code receives a null pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // After the first call the address is 0, so later calls, including the one from finalize, skip
    // the native delete.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete so the object is freed at most once.
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_SensorController(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The base-class handle is released after this class's own handle is cleared.
    super.delete();
  }

  public static SensorController getInstance() {
    long cPtr = VDARSDKEngineJNI.SensorController_getInstance();
    // Address 0 means no instance and gives null; the wrapper is created with ownership false.
    return (cPtr == 0) ? null : new SensorController(cPtr, false);
  }

  public void setAutosave(boolean autosave) {
    VDARSDKEngineJNI.SensorController_setAutosave(swigCPtr, this, autosave);
  }

  public void ensureRoomForSensors(long nbSensors) {
    VDARSDKEngineJNI.SensorController_ensureRoomForSensors(swigCPtr, this, nbSensors);
  }

  public boolean startProcessing(boolean backgroundMode) {
    return VDARSDKEngineJNI.SensorController_startProcessing(swigCPtr, this, backgroundMode);
  }

  public boolean stopProcessing(boolean backgroundMode) {
    return VDARSDKEngineJNI.SensorController_stopProcessing(swigCPtr, this, backgroundMode);
  }

  public boolean clearProcessing() {
    return VDARSDKEngineJNI.SensorController_clearProcessing(swigCPtr, this);
  }

  public void getNearbyBeacons(StringVector retSensors) {
    // The caller supplies retSensors, and the results are written into it instead of a new vector
    // being returned.
    VDARSDKEngineJNI.SensorController_getNearbyBeacons(swigCPtr, this, StringVector.getCPtr(retSensors), retSensors);
  }

  public boolean isContainingBeacons() {
    return VDARSDKEngineJNI.SensorController_isContainingBeacons(swigCPtr, this);
  }

  public void addSensorCallback(EventType eID, SensorCallbackJava callback) {
    // The event type crosses as its integer value, and the callback goes across both as an address
    // and as the Java object.
    VDARSDKEngineJNI.SensorController_addSensorCallback(swigCPtr, this, eID.swigValue(), SensorCallbackJava.getCPtr(callback), callback);
  }

  public void removeSensorCallback(EventType eID, SensorCallbackJava callback) {
    VDARSDKEngineJNI.SensorController_removeSensorCallback(swigCPtr, this, eID.swigValue(), SensorCallbackJava.getCPtr(callback), callback);
  }

  public AbstractSensorController getControllerForSensorType(Sensor.SensorType sType) {
    long cPtr = VDARSDKEngineJNI.SensorController_getControllerForSensorType(swigCPtr, this, sType.swigValue());
    // Address 0 gives null; otherwise the returned wrapper does not own the native controller.
    return (cPtr == 0) ? null : new AbstractSensorController(cPtr, false);
  }

}
