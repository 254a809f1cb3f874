/*
 * Exposes the SDK-wide controller. Static methods (initialize, the version string, resource-loader
 * headers and getInstance) need no instance. Instance methods forward the native controller
 * pointer to JNI. ApplicationState crosses as an int: swigValue on the way out in
 * applicationStateChanged, and swigToEnum on the way back in getCurrentApplicationState.
 * getInstance returns non-owning wrappers, so delete only drops the pointers.
 */
package com.ixtanix.android.vdarsdk.jni;

public class SDKController extends VDARObject {
  private long swigCPtr;

  protected SDKController(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast pointer, and this class keeps the raw one for its own calls.
    super(VDARSDKEngineJNI.SDKController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SDKController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native controller only if owned. The flag is cleared first, so repeated calls or
   * finalize never free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_SDKController(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The four states are numbered 0 to 3 by declaration order, so reordering them changes the codes
   * exchanged with native code.
   */
  public enum ApplicationState {
    INACTIVE,
    ACTIVE_IN_BACKGROUND,
    ACTIVE_IN_FOREGROUND_AR_VIEW_HIDDEN,
    ACTIVE_IN_FOREGROUND_AR_VIEW_SHOWN;

    public final int swigValue() {
      return swigValue;
    }

    public static ApplicationState swigToEnum(int swigValue) {
      ApplicationState[] swigValues = ApplicationState.class.getEnumConstants();
      // Codes 0 to 3 hit the direct index. Any other code, such as 4 returned natively, throws
      // IllegalArgumentException from getCurrentApplicationState.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (ApplicationState swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + ApplicationState.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private ApplicationState() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private ApplicationState(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private ApplicationState(ApplicationState swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      /**
       * The counter lives in a nested class because enum constructors cannot read the enum's own
       * static fields.
       */
      private static int next = 0;
    }
  }


  public static void getHeadersForRessourceLoader(StringStringMap headers) {
    // Returns nothing, so any result must come back through the map the caller passes. A null map
    // is sent as pointer 0.
    VDARSDKEngineJNI.SDKController_getHeadersForRessourceLoader(StringStringMap.getCPtr(headers), headers);
  }

  public void releaseMemory() {
    VDARSDKEngineJNI.SDKController_releaseMemory(swigCPtr, this);
  }

  public void releaseSDK() {
    VDARSDKEngineJNI.SDKController_releaseSDK(swigCPtr, this);
  }

  public void applicationStateChanged(ApplicationState newState) {
    // A null newState throws NullPointerException in Java before the native call.
    VDARSDKEngineJNI.SDKController_applicationStateChanged(swigCPtr, this, newState.swigValue());
  }

  public void processRemoteNotification(String notifID, String notifScript) {
    VDARSDKEngineJNI.SDKController_processRemoteNotification(swigCPtr, this, notifID, notifScript);
  }

  public void processLocalNotification(String ctxID, String nAction) {
    VDARSDKEngineJNI.SDKController_processLocalNotification(swigCPtr, this, ctxID, nAction);
  }

  public boolean isPreviewMode() {
    return VDARSDKEngineJNI.SDKController_isPreviewMode(swigCPtr, this);
  }

  public void setPreviewMode(boolean v) {
    VDARSDKEngineJNI.SDKController_setPreviewMode(swigCPtr, this, v);
  }

  public boolean isLicenseValid() {
    return VDARSDKEngineJNI.SDKController_isLicenseValid(swigCPtr, this);
  }

  public void setCameraOverlay() {
    VDARSDKEngineJNI.SDKController_setCameraOverlay(swigCPtr, this);
  }

  public void setEnableOnlineRecognition(boolean enabled) {
    VDARSDKEngineJNI.SDKController_setEnableOnlineRecognition(swigCPtr, this, enabled);
  }

  public ApplicationState getCurrentApplicationState() {
    // The native int is mapped back through swigToEnum, so an unmapped value throws instead of
    // returning.
    return ApplicationState.swigToEnum(VDARSDKEngineJNI.SDKController_getCurrentApplicationState(swigCPtr, this));
  }

  public static boolean initialize(String contextDataPath, String licenseKey, boolean backgroundMode) {
    // Static and independent of any instance; the boolean comes straight from the native call.
    return VDARSDKEngineJNI.SDKController_initialize(contextDataPath, licenseKey, backgroundMode);
  }

  public boolean save() {
    return VDARSDKEngineJNI.SDKController_save(swigCPtr, this);
  }

  public long getEventLoopRuningTime() {
    return VDARSDKEngineJNI.SDKController_getEventLoopRuningTime(swigCPtr, this);
  }

  public static String getSDK_VERSION() {
    return VDARSDKEngineJNI.SDKController_SDK_VERSION_get();
  }

  public static SDKController getInstance() {
    long cPtr = VDARSDKEngineJNI.SDKController_getInstance();
    // Returns null on a zero pointer; otherwise a new non-owning wrapper on each call.
    return (cPtr == 0) ? null : new SDKController(cPtr, false);
  }

}
