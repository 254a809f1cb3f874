/*
 * Java handle to a native shader program with calls to compile, validate, use and unload it, to
 * look up uniform and attribute slots by name, and to set uniform values by name. Every method
 * forwards the stored address to VDARSDKEngineJNI. Wrappers from ShaderManager.loadShader do not
 * own the program, so delete then just zeroes the address.
 */
package com.ixtanix.android.vdarsdk.jni;

public class ShaderProgram {
  private long swigCPtr;
  /**
   * Ownership flag; only an owning wrapper frees the native program in delete.
   */
  protected boolean swigCMemOwn;

  protected ShaderProgram(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ShaderProgram obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Once delete has run the address is 0, and any later method call passes 0 to native code.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ShaderProgram(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isValid() {
    // Reports the native program's validity without compiling or validating again.
    return VDARSDKEngineJNI.ShaderProgram_isValid(swigCPtr, this);
  }

  public void unloadShader() {
    VDARSDKEngineJNI.ShaderProgram_unloadShader(swigCPtr, this);
  }

  public boolean validateShader() {
    return VDARSDKEngineJNI.ShaderProgram_validateShader(swigCPtr, this);
  }

  public boolean compile() {
    return VDARSDKEngineJNI.ShaderProgram_compile(swigCPtr, this);
  }

  public void use() {
    VDARSDKEngineJNI.ShaderProgram_use(swigCPtr, this);
  }

  public long getUniformLocation(String name) {
    // The uniform is looked up by name in native code, and the location comes back widened to a
    // long.
    return VDARSDKEngineJNI.ShaderProgram_getUniformLocation(swigCPtr, this, name);
  }

  public long getAttributeIndex(String name) {
    // Attribute lookup by name, returned as a long just like the uniform location.
    return VDARSDKEngineJNI.ShaderProgram_getAttributeIndex(swigCPtr, this, name);
  }

  public void bindUniform1f(String name, float x) {
    // Each bindUniform overload takes the uniform name and one to four values; the digit gives the
    // count and the letter gives float or int, so bindUniform3f(name, 1f, 0f, 0f) sends three
    // floats.
    VDARSDKEngineJNI.ShaderProgram_bindUniform1f(swigCPtr, this, name, x);
  }

  public void bindUniform1i(String name, int x) {
    VDARSDKEngineJNI.ShaderProgram_bindUniform1i(swigCPtr, this, name, x);
  }

  public void bindUniform2f(String name, float x, float y) {
    VDARSDKEngineJNI.ShaderProgram_bindUniform2f(swigCPtr, this, name, x, y);
  }

  public void bindUniform2i(String name, int x, int y) {
    VDARSDKEngineJNI.ShaderProgram_bindUniform2i(swigCPtr, this, name, x, y);
  }

  public void bindUniform3f(String name, float x, float y, float z) {
    VDARSDKEngineJNI.ShaderProgram_bindUniform3f(swigCPtr, this, name, x, y, z);
  }

  public void bindUniform3i(String name, int x, int y, int z) {
    VDARSDKEngineJNI.ShaderProgram_bindUniform3i(swigCPtr, this, name, x, y, z);
  }

  public void bindUniform4f(String name, float x, float y, float z, float w) {
    VDARSDKEngineJNI.ShaderProgram_bindUniform4f(swigCPtr, this, name, x, y, z, w);
  }

  public void bindUniform4i(String name, int x, int y, int z, int w) {
    VDARSDKEngineJNI.ShaderProgram_bindUniform4i(swigCPtr, this, name, x, y, z, w);
  }

}
