/*
 * Java handle to a native sensor controller. Each method passes the stored native address and this
 * object to a VDARSDKEngineJNI call and returns its result unchanged. delete, reached directly or
 * through finalize, calls the native delete only when this wrapper owns the object.
 */
package com.ixtanix.android.vdarsdk.jni;

public class AbstractSensorController extends VDARObject {
  private long swigCPtr;

  protected AbstractSensorController(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.AbstractSensorController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AbstractSensorController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Zeroing the pointer and clearing ownership makes a repeated delete, such as finalize after
    // an explicit call, skip the native delete.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_AbstractSensorController(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean startProcessing() {
    return VDARSDKEngineJNI.AbstractSensorController_startProcessing(swigCPtr, this);
  }

  public boolean stopProcessing() {
    return VDARSDKEngineJNI.AbstractSensorController_stopProcessing(swigCPtr, this);
  }

  public boolean save() {
    return VDARSDKEngineJNI.AbstractSensorController_save(swigCPtr, this);
  }

  public boolean clearProcessing() {
    return VDARSDKEngineJNI.AbstractSensorController_clearProcessing(swigCPtr, this);
  }

  public void setBlockStarting(boolean block) {
    VDARSDKEngineJNI.AbstractSensorController_setBlockStarting(swigCPtr, this, block);
  }

}
