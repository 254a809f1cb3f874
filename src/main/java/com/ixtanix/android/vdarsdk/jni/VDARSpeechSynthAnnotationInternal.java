/*
 * Java handle over a native annotation object that keeps its own pointer next to the upcast
 * pointer held by the base class, and forwards prepared() to native code.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARSpeechSynthAnnotationInternal extends VDARAnnotationInternal {
  private long swigCPtr;

  protected VDARSpeechSynthAnnotationInternal(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VDARSpeechSynthAnnotationInternal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARSpeechSynthAnnotationInternal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Teardown runs in the same order as in the other annotation handles: clear ownership, free
   * once, zero the pointer, then let the base class drop its copy.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARSpeechSynthAnnotationInternal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void prepared() {
    VDARSDKEngineJNI.VDARSpeechSynthAnnotationInternal_prepared(swigCPtr, this);
  }

}
