/*
 * Wraps a native annotation that is also a scene node, adding playback and visibility control and
 * the forwarding of input events. The object keeps two handles: its own typed pointer here, and an
 * upcast pointer held by SceneNode. Both share one ownership flag. Teardown runs this class's
 * native destructor first, then lets SceneNode clear its own handle.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARAnnotationInternal extends SceneNode {
  private long swigCPtr;

  protected VDARAnnotationInternal(long cPtr, boolean cMemoryOwn) {
    // The native side converts the pointer to the SceneNode view, which the base stores; this
    // class keeps the original for its own calls.
    super(VDARSDKEngineJNI.VDARAnnotationInternal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARAnnotationInternal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the shared ownership flag before calling super.delete(), so the base finds ownership
   * already cleared and does not free the object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARAnnotationInternal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isPlaying() {
    return VDARSDKEngineJNI.VDARAnnotationInternal_isPlaying(swigCPtr, this);
  }

  public boolean show() {
    return VDARSDKEngineJNI.VDARAnnotationInternal_show(swigCPtr, this);
  }

  public boolean hide(boolean b) {
    return VDARSDKEngineJNI.VDARAnnotationInternal_hide(swigCPtr, this, b);
  }

  public boolean start(long timeMs, long flags) {
    // timeMs and flags pass unchanged to native code.
    return VDARSDKEngineJNI.VDARAnnotationInternal_start(swigCPtr, this, timeMs, flags);
  }

  public boolean stop() {
    return VDARSDKEngineJNI.VDARAnnotationInternal_stop(swigCPtr, this);
  }

  public boolean unload() {
    return VDARSDKEngineJNI.VDARAnnotationInternal_unload(swigCPtr, this);
  }

  public void doJavascriptEvents(EventType eventType, float x, float y) {
    // Sends the event's numeric code along with the coordinates; a null eventType throws
    // NullPointerException before any native call.
    VDARSDKEngineJNI.VDARAnnotationInternal_doJavascriptEvents__SWIG_0(swigCPtr, this, eventType.swigValue(), x, y);
  }

  public void doJavascriptEvents(EventType eventType) {
    // Same event path without coordinates.
    VDARSDKEngineJNI.VDARAnnotationInternal_doJavascriptEvents__SWIG_1(swigCPtr, this, eventType.swigValue());
  }

}
