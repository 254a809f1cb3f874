/*
 * Handle over a native sensor that adds no operations beyond those of Sensor. Because delete()
 * throws for an owning wrapper, only non-owning wrappers can be deleted without an exception.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VisionSensor extends Sensor {
  private long swigCPtr;

  protected VisionSensor(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VisionSensor_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VisionSensor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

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

}
