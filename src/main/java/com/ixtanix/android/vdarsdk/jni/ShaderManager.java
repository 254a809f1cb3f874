/*
 * Java handle to a native shader manager that loads, unloads and releases shader programs through
 * VDARSDKEngineJNI. Both loadShader overloads return ShaderProgram wrappers created without
 * ownership. Deleting such a wrapper clears only its handle, and the manager's own unload and
 * release calls act on the native programs.
 */
package com.ixtanix.android.vdarsdk.jni;

public class ShaderManager {
  private long swigCPtr;
  /**
   * delete frees the native object only while this is true, and it is cleared before the free so
   * the free happens at most once.
   */
  protected boolean swigCMemOwn;

  protected ShaderManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ShaderManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ShaderManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void unloadShaders() {
    VDARSDKEngineJNI.ShaderManager_unloadShaders(swigCPtr, this);
  }

  public void unloadShader(ShaderProgram shader) {
    VDARSDKEngineJNI.ShaderManager_unloadShader(swigCPtr, this, ShaderProgram.getCPtr(shader), shader);
  }

  public void releaseMemory() {
    VDARSDKEngineJNI.ShaderManager_releaseMemory(swigCPtr, this);
  }

  public ShaderProgram loadShader(String programName, StringStringMap compileOptions) {
    // This overload also passes compile options; a null map is sent as address 0.
    long cPtr = VDARSDKEngineJNI.ShaderManager_loadShader__SWIG_0(swigCPtr, this, programName, StringStringMap.getCPtr(compileOptions), compileOptions);
    // A zero address gives null, so callers must check the result before use.
    return (cPtr == 0) ? null : new ShaderProgram(cPtr, false);
  }

  public ShaderProgram loadShader(String programName) {
    long cPtr = VDARSDKEngineJNI.ShaderManager_loadShader__SWIG_1(swigCPtr, this, programName);
    // Same null-on-zero rule as the overload that takes options; the result is again non-owning.
    return (cPtr == 0) ? null : new ShaderProgram(cPtr, false);
  }

  public long getWhiteTexture() {
    return VDARSDKEngineJNI.ShaderManager_getWhiteTexture(swigCPtr, this);
  }

}
