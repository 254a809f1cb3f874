/*
 * Lets Java code subclass a native sensor callback. The public constructor creates the native
 * object and connects it as a director, so native calls to run reach a Java override. run chooses
 * its native entry by exact class. The two ownership methods move responsibility for freeing the
 * native object between Java and native code.
 */
package com.ixtanix.android.vdarsdk.jni;

public class SensorCallbackJava extends VDARObject {
  private long swigCPtr;

  protected SensorCallbackJava(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.SensorCallbackJava_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SensorCallbackJava obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_SensorCallbackJava(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership before delete makes it zero the pointer without running the native
    // destructor.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // The native side is told of the change too, not just the Java flag.
    VDARSDKEngineJNI.SensorCallbackJava_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VDARSDKEngineJNI.SensorCallbackJava_change_ownership(this, swigCPtr, true);
  }

  public void run(Sensor sensor, EventType e) {
    // The base class itself uses the virtual native entry. A subclass gets the explicit entry
    // instead, so super.run inside an override does not dispatch back to that override.
    if (getClass() == SensorCallbackJava.class) VDARSDKEngineJNI.SensorCallbackJava_run(swigCPtr, this, Sensor.getCPtr(sensor), sensor, e.swigValue()); else VDARSDKEngineJNI.SensorCallbackJava_runSwigExplicitSensorCallbackJava(swigCPtr, this, Sensor.getCPtr(sensor), sensor, e.swigValue());
  }

  public SensorCallbackJava() {
    this(VDARSDKEngineJNI.new_SensorCallbackJava(), true);
    // Connecting must follow construction because it needs swigCPtr; it passes the ownership flag,
    // which is true here.
    VDARSDKEngineJNI.SensorCallbackJava_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
