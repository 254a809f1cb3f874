/*
 * Java handle over a native controller that loads a descriptor file and a database from two paths
 * and takes timestamped image frames together with a RecognitionResult. It also reports database
 * counts and error state, returns recognized codes and saves its database. Every instance method
 * forwards to native code with this object's own pointer. getInstance() is the only way shown to
 * obtain a controller, and the wrapper it returns never owns the native object.
 */
package com.ixtanix.android.vdarsdk.jni;

import com.ixtanix.android.vdarsdk.VDARCodeType;

public class VisionSensorController extends AbstractSensorController {
  private long swigCPtr;

  protected VisionSensorController(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.VisionSensorController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VisionSensorController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VisionSensorController(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * A 0 pointer becomes null. Otherwise each call builds a fresh non-owning wrapper, so deleting
   * it never destroys the native controller.
   */
  public static VisionSensorController getInstance() {
    long cPtr = VDARSDKEngineJNI.VisionSensorController_getInstance();
    return (cPtr == 0) ? null : new VisionSensorController(cPtr, false);
  }

  public boolean sensorRegistered() {
    return VDARSDKEngineJNI.VisionSensorController_sensorRegistered(swigCPtr, this);
  }

  public void setAutosave(boolean val) {
    VDARSDKEngineJNI.VisionSensorController_setAutosave(swigCPtr, this, val);
  }

  /**
   * The aggregator wrapper is non-owning, so dropping or deleting it leaves the native object
   * alive.
   */
  public VDARPoseAggregator getPoseAggregator() {
    long cPtr = VDARSDKEngineJNI.VisionSensorController_getPoseAggregator(swigCPtr, this);
    return (cPtr == 0) ? null : new VDARPoseAggregator(cPtr, false);
  }

  public boolean initialize(String descriptorPath, String visionDBPath) {
    return VDARSDKEngineJNI.VisionSensorController_initialize(swigCPtr, this, descriptorPath, visionDBPath);
  }

  /**
   * The frame and the result each go as pointer plus object, which keeps both reachable during the
   * native call. A null argument becomes pointer 0.
   */
  public void processNewFrame(VDARImage frame, double timestamp, RecognitionResult recResult) {
    VDARSDKEngineJNI.VisionSensorController_processNewFrame(swigCPtr, this, VDARImage.getCPtr(frame), frame, timestamp, RecognitionResult.getCPtr(recResult), recResult);
  }

  public void releaseMemory() {
    VDARSDKEngineJNI.VisionSensorController_releaseMemory(swigCPtr, this);
  }

  /**
   * The orientation enum is reduced to its integer code before it crosses to native code.
   */
  public void setDeviceOrientation(VDARDeviceOrientation orientation) {
    VDARSDKEngineJNI.VisionSensorController_setDeviceOrientation(swigCPtr, this, orientation.swigValue());
  }

  public void lockEngine() {
    VDARSDKEngineJNI.VisionSensorController_lockEngine(swigCPtr, this);
  }

  public void unlockEngine() {
    VDARSDKEngineJNI.VisionSensorController_unlockEngine(swigCPtr, this);
  }

  public boolean hasCurrentModel() {
    return VDARSDKEngineJNI.VisionSensorController_hasCurrentModel(swigCPtr, this);
  }

  public void clearCurrentDetection() {
    VDARSDKEngineJNI.VisionSensorController_clearCurrentDetection(swigCPtr, this);
  }

  public boolean clearProcessing() {
    return VDARSDKEngineJNI.VisionSensorController_clearProcessing(swigCPtr, this);
  }

  public long getNbModelsInDB() {
    return VDARSDKEngineJNI.VisionSensorController_getNbModelsInDB(swigCPtr, this);
  }

  public int getNbDocumentsInDB() {
    return VDARSDKEngineJNI.VisionSensorController_getNbDocumentsInDB(swigCPtr, this);
  }

  public boolean hasError() {
    return VDARSDKEngineJNI.VisionSensorController_hasError(swigCPtr, this);
  }

  public void setCodeRecognitionState(boolean enable) {
    VDARSDKEngineJNI.VisionSensorController_setCodeRecognitionState(swigCPtr, this, enable);
  }

  /**
   * This overload sends an enum constant's code. The next one sends a raw int as given, with no
   * check here that it names a known type.
   */
  public void setRecognizableCode(VDARCodeType type) {
    VDARSDKEngineJNI.VisionSensorController_setRecognizableCode__SWIG_0(swigCPtr, this, type.swigValue());
  }

  public void setRecognizableCode(int type) {
    VDARSDKEngineJNI.VisionSensorController_setRecognizableCode__SWIG_1(swigCPtr, this, type);
  }

  /**
   * The vector is created with ownership true, so it is responsible for the native memory it
   * wraps, unlike the non-owning wrappers above.
   */
  public VDARCodeImplVector recognizeCodes() {
    return new VDARCodeImplVector(VDARSDKEngineJNI.VisionSensorController_recognizeCodes(swigCPtr, this), true);
  }

  public static String getVidiModulesVersion() {
    return VDARSDKEngineJNI.VisionSensorController_getVidiModulesVersion();
  }

  /**
   * save(boolean) and save() call separate native overloads, and the flag is passed unchanged.
   */
  public boolean save(boolean fastSave) {
    return VDARSDKEngineJNI.VisionSensorController_save__SWIG_0(swigCPtr, this, fastSave);
  }

  public boolean save() {
    return VDARSDKEngineJNI.VisionSensorController_save__SWIG_1(swigCPtr, this);
  }

  public void setSlowFramerateMode(boolean slow) {
    VDARSDKEngineJNI.VisionSensorController_setSlowFramerateMode(swigCPtr, this, slow);
  }

}
