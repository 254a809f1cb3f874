/*
 * Callback that native rendering code can route to a Java subclass, passing a RenderingState plus
 * a width and a height. Construction creates a native object owned by Java and connects it to this
 * instance. Ownership can later be released to native code or taken back.
 */
package com.ixtanix.android.vdarsdk.jni;

public class RenderingCallbackJava extends VDARObject {
  private long swigCPtr;

  protected RenderingCallbackJava(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.RenderingCallbackJava_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RenderingCallbackJava obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_RenderingCallbackJava(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After release, delete and finalization leave the native object alone; swigTakeOwnership
   * reverses this.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    VDARSDKEngineJNI.RenderingCallbackJava_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VDARSDKEngineJNI.RenderingCallbackJava_change_ownership(this, swigCPtr, true);
  }

  public void run(RenderingState state, long w, long h) {
    // state.swigValue() is read before the native call, so a null state throws
    // NullPointerException. Subclasses go through the explicit base entry point.
    if (getClass() == RenderingCallbackJava.class) VDARSDKEngineJNI.RenderingCallbackJava_run(swigCPtr, this, state.swigValue(), w, h); else VDARSDKEngineJNI.RenderingCallbackJava_runSwigExplicitRenderingCallbackJava(swigCPtr, this, state.swigValue(), w, h);
  }

  public RenderingCallbackJava() {
    this(VDARSDKEngineJNI.new_RenderingCallbackJava(), true);
    VDARSDKEngineJNI.RenderingCallbackJava_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
