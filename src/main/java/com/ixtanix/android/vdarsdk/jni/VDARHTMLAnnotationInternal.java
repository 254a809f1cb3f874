/*
 * Extends the annotation wrapper for HTML content. It can run a JavaScript string inside the
 * annotation and report a model path. Two handles and one ownership flag follow the same pattern
 * as the other annotation wrappers.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARHTMLAnnotationInternal extends VDARAnnotationInternal {
  private long swigCPtr;

  protected VDARHTMLAnnotationInternal(long cPtr, boolean cMemoryOwn) {
    // The upcast pointer goes to the parent; the typed pointer stays here for the HTML-specific
    // calls.
    super(VDARSDKEngineJNI.VDARHTMLAnnotationInternal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARHTMLAnnotationInternal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Runs the HTML destructor when owned, then clears ownership so the parent delete() calls do not
   * free again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARHTMLAnnotationInternal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void evalAnnotationJS(String str) {
    // The script string is handed unchanged to the native annotation.
    VDARSDKEngineJNI.VDARHTMLAnnotationInternal_evalAnnotationJS(swigCPtr, this, str);
  }

  public String getModelPath() {
    return VDARSDKEngineJNI.VDARHTMLAnnotationInternal_getModelPath(swigCPtr, this);
  }

}
