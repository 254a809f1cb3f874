/*
 * Wraps the native rendering engine behind Java methods. Each instance method passes the stored
 * native pointer and `this` to a static entry in VDARSDKEngineJNI. The base VDARObject receives an
 * upcast copy of the pointer, while this class keeps the raw one. getInstance hands out non-owning
 * wrappers, so deleting one clears its pointers without freeing the engine. Calls such as
 * startRendering, setCurrentPose, processEvent, runFor and render all act on that one native
 * engine.
 */
package com.ixtanix.android.vdarsdk.jni;

public class RenderingEngine extends VDARObject {
  /**
   * Native address as this subclass sees it. delete sets it to zero, and instance methods pass it
   * on without checking it.
   */
  private long swigCPtr;

  protected RenderingEngine(long cPtr, boolean cMemoryOwn) {
    // The base class gets the pointer converted by the upcast call, since its view of the same
    // object can differ from this class's.
    super(VDARSDKEngineJNI.RenderingEngine_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RenderingEngine obj) {
    // A null wrapper maps to 0, so callers can pass a missing engine as a null native pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // On garbage collection this runs delete, so a wrapper that owns its native object frees it
    // then.
    delete();
  }

  /**
   * The native object is freed only when this wrapper owns it. Clearing the flag first and zeroing
   * the pointer afterwards make a second call skip straight to super.delete. synchronized keeps
   * finalize and an explicit call from both freeing it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_RenderingEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * These static getters read native values without any instance pointer.
   */
  public static float getFarClippingPlane() {
    return VDARSDKEngineJNI.RenderingEngine_farClippingPlane_get();
  }

  public static float getNearClippingPlane() {
    return VDARSDKEngineJNI.RenderingEngine_nearClippingPlane_get();
  }

  public void setDisplayDebugMode(boolean debug) {
    VDARSDKEngineJNI.RenderingEngine_setDisplayDebugMode(swigCPtr, this, debug);
  }

  public boolean getDisplayDebugMode() {
    return VDARSDKEngineJNI.RenderingEngine_getDisplayDebugMode(swigCPtr, this);
  }

  public void unloadRenderingData() {
    VDARSDKEngineJNI.RenderingEngine_unloadRenderingData(swigCPtr, this);
  }

  /*
	   * Ends any AR rendering
	   */
public void stopRendering() {
    VDARSDKEngineJNI.RenderingEngine_stopRendering(swigCPtr, this);
  }

  /*
	   * Starts AR rendering mode
	   */
public void startRendering() {
    VDARSDKEngineJNI.RenderingEngine_startRendering(swigCPtr, this);
  }

  /*
	   * Sets the current estimated camera pose.
	   */
public void setCurrentPose(VDARMatrix4x4 pose) {
    // The matrix travels as both its native pointer and its Java object; a null pose goes as
    // pointer 0.
    VDARSDKEngineJNI.RenderingEngine_setCurrentPose(swigCPtr, this, VDARMatrix4x4.getCPtr(pose), pose);
  }

  /*
	   * Send AR Events to the events loops
	   */
public void processEvent(Event event) {
    VDARSDKEngineJNI.RenderingEngine_processEvent(swigCPtr, this, Event.getCPtr(event), event);
  }

  public void postEvent(Event event) {
    VDARSDKEngineJNI.RenderingEngine_postEvent(swigCPtr, this, Event.getCPtr(event), event);
  }

  /*
	   * Process events in the queue
	   */
public boolean runFor(long nbMilliseconds, double timestamp) {
    // Each overload calls its own native entry; the one without a timestamp does not supply a
    // default from Java.
    return VDARSDKEngineJNI.RenderingEngine_runFor__SWIG_0(swigCPtr, this, nbMilliseconds, timestamp);
  }

  public boolean runFor(long nbMilliseconds) {
    return VDARSDKEngineJNI.RenderingEngine_runFor__SWIG_1(swigCPtr, this, nbMilliseconds);
  }

  /*
	   * Render the 3D AR content
	   */
public void render(double timestamp) {
    VDARSDKEngineJNI.RenderingEngine_render(swigCPtr, this, timestamp);
  }

  public boolean isRenderingFullscreen() {
    return VDARSDKEngineJNI.RenderingEngine_isRenderingFullscreen(swigCPtr, this);
  }

  public void stopAllContent() {
    VDARSDKEngineJNI.RenderingEngine_stopAllContent(swigCPtr, this);
  }

  public void addRenderingCallback(RenderingCallbackJava callback) {
    // The callback crosses as its native pointer plus the Java object, so a null callback arrives
    // as 0.
    VDARSDKEngineJNI.RenderingEngine_addRenderingCallback(swigCPtr, this, RenderingCallbackJava.getCPtr(callback), callback);
  }

  public void removeRenderingCallback(RenderingCallbackJava callback) {
    VDARSDKEngineJNI.RenderingEngine_removeRenderingCallback(swigCPtr, this, RenderingCallbackJava.getCPtr(callback), callback);
  }

  public static RenderingEngine getInstance() {
    long cPtr = VDARSDKEngineJNI.RenderingEngine_getInstance();
    // A zero pointer yields null. Otherwise every call builds a new non-owning wrapper, so two
    // calls give distinct Java objects for the same native engine.
    return (cPtr == 0) ? null : new RenderingEngine(cPtr, false);
  }

}
