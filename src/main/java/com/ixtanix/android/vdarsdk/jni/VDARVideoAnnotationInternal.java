/*
 * Java handle that pairs a native annotation pointer with the base-class view of it, frees the
 * native object only while it owns it, and forwards prepared() to native code.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARVideoAnnotationInternal extends VDARAnnotationInternal {
  private long swigCPtr;

  protected VDARVideoAnnotationInternal(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VDARVideoAnnotationInternal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARVideoAnnotationInternal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After this call swigCPtr is 0, so a later prepared() would pass a null pointer to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARVideoAnnotationInternal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void prepared() {
    VDARSDKEngineJNI.VDARVideoAnnotationInternal_prepared(swigCPtr, this);
  }

}
