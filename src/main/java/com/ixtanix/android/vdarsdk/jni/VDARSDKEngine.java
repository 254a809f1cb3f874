/*
 * Static entry points that forward each call straight to the matching native method in
 * VDARSDKEngineJNI and hold no state of their own. Native callback and user-data handles travel as
 * plain long values and are handed back unchanged, so callers must pass the exact handles they
 * received. getPlatformInfo is the only method that returns a value.
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARSDKEngine {
  public static void runCallback2(long c, long u1, long u2) {
    VDARSDKEngineJNI.runCallback2(c, u1, u2);
  }

  public static void runCallback(long c, long u1) {
    VDARSDKEngineJNI.runCallback__SWIG_0(c, u1);
  }

  public static void runCallback(long c, boolean ret, String errorMsg, long u1) {
    VDARSDKEngineJNI.runCallback__SWIG_1(c, ret, errorMsg, u1);
  }

  public static void runLambda(long c, String data, int data2) {
    VDARSDKEngineJNI.runLambda__SWIG_0(c, data, data2);
  }

  public static void runLambda(long c, boolean error, String data) {
    VDARSDKEngineJNI.runLambda__SWIG_1(c, error, data);
  }

  public static void runLambda(long c) {
    VDARSDKEngineJNI.runLambda__SWIG_2(c);
  }

  /**
   * The texture goes down both as its native pointer and as itself, which keeps the Java object
   * reachable during the call. A null texture becomes pointer 0.
   */
  public static void runLambdaFrameGrabber(long c, ImageTexture imageTexture) {
    VDARSDKEngineJNI.runLambdaFrameGrabber(c, ImageTexture.getCPtr(imageTexture), imageTexture);
  }

  public static void setRenderingThread() {
    VDARSDKEngineJNI.setRenderingThread();
  }

  public static void loadImageDataIntoOpenGLTexture_callback(int target, int textureID, float[] textureCoordinates, long callback, long userInfo, String errorMessage) {
    VDARSDKEngineJNI.loadImageDataIntoOpenGLTexture_callback(target, textureID, textureCoordinates, callback, userInfo, errorMessage);
  }

  public static void platformHelperClassLoaded() {
    VDARSDKEngineJNI.platformHelperClassLoaded();
  }

  public static String getPlatformInfo() {
    return VDARSDKEngineJNI.getPlatformInfo();
  }

  /**
   * The signature bytes and their length travel as separate arguments, and nothing here checks
   * that sigLen matches BYTE.length.
   */
  public static void VDARSDK_callback_CertificateSignature(long callback, long userInfo, byte[] BYTE, long sigLen) {
    VDARSDKEngineJNI.VDARSDK_callback_CertificateSignature(callback, userInfo, BYTE, sigLen);
  }

  /**
   * Each matrix is passed as pointer plus object, in the same way as runLambdaFrameGrabber, and a
   * null matrix becomes pointer 0. The two model dimensions go through as longs.
   */
  public static void computeTextureMatrix(VDARMatrix3x3 homographyFrame, VDARMatrix3x3 output, long modelImageWidth, long modelImageHeight) {
    VDARSDKEngineJNI.computeTextureMatrix(VDARMatrix3x3.getCPtr(homographyFrame), homographyFrame, VDARMatrix3x3.getCPtr(output), output, modelImageWidth, modelImageHeight);
  }

}
