/*
 * Java handle over a native annotation object whose three methods forward events to native code
 * with this class's own pointer: a prepared signal, a float level and a recognized string. The
 * base class holds the upcast pointer, and this class keeps the derived one.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARSpeechRecAnnotationInternal extends VDARAnnotationInternal {
  private long swigCPtr;

  protected VDARSpeechRecAnnotationInternal(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VDARSpeechRecAnnotationInternal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARSpeechRecAnnotationInternal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete, so a later finalize or a second delete frees
   * nothing twice. The inherited flag is therefore already false when super.delete() runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARSpeechRecAnnotationInternal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void prepared() {
    VDARSDKEngineJNI.VDARSpeechRecAnnotationInternal_prepared(swigCPtr, this);
  }

  public void rmsChanged(float rmsDBValue) {
    VDARSDKEngineJNI.VDARSpeechRecAnnotationInternal_rmsChanged(swigCPtr, this, rmsDBValue);
  }

  public void recognizedText(String recText) {
    VDARSDKEngineJNI.VDARSpeechRecAnnotationInternal_recognizedText(swigCPtr, this, recText);
  }

}
