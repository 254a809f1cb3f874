/*
 * Texture loaded from an image file; the native object is created from a file name and is owned by
 * the Java wrapper from the start.
 */
package com.ixtanix.android.vdarsdk.jni;

public class ImageFileTexture extends ImageTexture {
  private long swigCPtr;

  protected ImageFileTexture(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.ImageFileTexture_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ImageFileTexture obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ImageFileTexture(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ImageFileTexture(String imageFile, boolean autodestroy) {
    // Passing true for ownership means delete or finalization destroys the native texture.
    this(VDARSDKEngineJNI.new_ImageFileTexture(imageFile, autodestroy), true);
  }

}
