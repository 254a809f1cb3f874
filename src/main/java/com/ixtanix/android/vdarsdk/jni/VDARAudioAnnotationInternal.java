/*
 * Adds an audio-specific call to the annotation wrapper. It keeps its own typed handle and
 * forwards an upcast pointer to its parent chain. Teardown runs from the most derived class
 * upward.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARAudioAnnotationInternal extends VDARAnnotationInternal {
  private long swigCPtr;

  protected VDARAudioAnnotationInternal(long cPtr, boolean cMemoryOwn) {
   // Casts to the parent annotation type natively; ownership travels up the constructor chain.
   super(VDARSDKEngineJNI.VDARAudioAnnotationInternal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARAudioAnnotationInternal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees through the audio destructor when owned, then clears ownership so the parent delete()
   * calls only zero their handles.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARAudioAnnotationInternal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void prepared() {
    VDARSDKEngineJNI.VDARAudioAnnotationInternal_prepared(swigCPtr, this);
  }

}
