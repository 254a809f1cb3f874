/*
 * Holds a native rendering-parameters struct and exposes its projection matrix, pose, opacity,
 * hidden flag and fullscreen flag through set/get pairs forwarded to JNI. It has no base class, so
 * it tracks ownership itself in swigCMemOwn. Only the public no-argument constructor creates an
 * owned native object. The matrix getters and chain return non-owning wrappers.
 */
package com.ixtanix.android.vdarsdk.jni;

public class RenderingParameters {
  private long swigCPtr;
  /**
   * When true, delete must free the native struct.
   */
  protected boolean swigCMemOwn;

  protected RenderingParameters(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RenderingParameters obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees at most once: ownership is cleared before the native delete, and the pointer is zeroed
   * after it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_RenderingParameters(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setProjectionMatrix(VDARMatrix4x4 value) {
    VDARSDKEngineJNI.RenderingParameters_projectionMatrix_set(swigCPtr, this, VDARMatrix4x4.getCPtr(value), value);
  }

  public VDARMatrix4x4 getProjectionMatrix() {
    long cPtr = VDARSDKEngineJNI.RenderingParameters_projectionMatrix_get(swigCPtr, this);
    // Returns null when the native getter yields 0; otherwise the matrix wrapper does not own its
    // native memory.
    return (cPtr == 0) ? null : new VDARMatrix4x4(cPtr, false);
  }

  public void setPose(VDARMatrix4x4 value) {
    VDARSDKEngineJNI.RenderingParameters_pose_set(swigCPtr, this, VDARMatrix4x4.getCPtr(value), value);
  }

  public VDARMatrix4x4 getPose() {
    long cPtr = VDARSDKEngineJNI.RenderingParameters_pose_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VDARMatrix4x4(cPtr, false);
  }

  public void setOpacity(float value) {
    VDARSDKEngineJNI.RenderingParameters_opacity_set(swigCPtr, this, value);
  }

  public float getOpacity() {
    return VDARSDKEngineJNI.RenderingParameters_opacity_get(swigCPtr, this);
  }

  public void setHidden(boolean value) {
    VDARSDKEngineJNI.RenderingParameters_hidden_set(swigCPtr, this, value);
  }

  public boolean getHidden() {
    return VDARSDKEngineJNI.RenderingParameters_hidden_get(swigCPtr, this);
  }

  public void setRenderingFullscreen(boolean value) {
    VDARSDKEngineJNI.RenderingParameters_renderingFullscreen_set(swigCPtr, this, value);
  }

  public boolean getRenderingFullscreen() {
    return VDARSDKEngineJNI.RenderingParameters_renderingFullscreen_get(swigCPtr, this);
  }

  public RenderingParameters chain(RenderingParameters other) {
    // Unlike the matrix getters, there is no zero check here, so the result is always wrapped and
    // non-owning. A null other is passed as pointer 0.
    return new RenderingParameters(VDARSDKEngineJNI.RenderingParameters_chain(swigCPtr, this, RenderingParameters.getCPtr(other), other), false);
  }

  public RenderingParameters() {
    // Creates the native struct and marks it owned, so delete or finalize frees it.
    this(VDARSDKEngineJNI.new_RenderingParameters(), true);
  }

}
