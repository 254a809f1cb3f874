/*
 * A texture fed by the live camera stream. The public constructor creates a native object that it
 * owns, and delete frees this class's native object before letting ImageTexture clear its own
 * handle.
 */
package com.ixtanix.android.vdarsdk.jni;

/**
 * A streaming texture based on the live camera stream
 */
public class StreamingCameraImageTexture extends ImageTexture {
  private long swigCPtr;

  protected StreamingCameraImageTexture(long cPtr, boolean cMemoryOwn) {
    // ImageTexture gets the upcast address, while this class keeps the original for its own
    // delete.
    super(VDARSDKEngineJNI.StreamingCameraImageTexture_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StreamingCameraImageTexture obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_StreamingCameraImageTexture(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The superclass releases its handle after this class's handle is cleared.
    super.delete();
  }

  public StreamingCameraImageTexture() {
    this(VDARSDKEngineJNI.new_StreamingCameraImageTexture(), true);
  }

}
