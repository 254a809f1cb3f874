/*
 * Wraps a native texture that can be bound to a shader program, reports its kind as an enum and
 * takes a 3x3 transform. The native type code from JNI is mapped to ImageTextureType through
 * swigToEnum, so the constant values must match the native codes. Delete frees the native object
 * at most once and then hands over to the base wrapper.
 */
package com.ixtanix.android.vdarsdk.jni;

public class ImageTexture extends VDARObject {
  private long swigCPtr;

  protected ImageTexture(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.ImageTexture_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ImageTexture obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_ImageTexture(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Constants take their values from a running counter, so INVALID_TEXTURE is 0 and
   * VIDEO_STREAMING_TEXTURE is 3.
   */
  public static enum ImageTextureType {
    INVALID_TEXTURE,
    IMAGE_FILE_TEXTURE,
    CAMERA_STREAMING_TEXTURE,
    VIDEO_STREAMING_TEXTURE;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * First treats the value as an array index, so 2 finds CAMERA_STREAMING_TEXTURE at once.
     * Otherwise it scans every constant, and values such as -1 or 4 throw
     * IllegalArgumentException.
     */
    public static ImageTextureType swigToEnum(int swigValue) {
      ImageTextureType[] swigValues = ImageTextureType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (ImageTextureType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + ImageTextureType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private ImageTextureType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private ImageTextureType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private ImageTextureType(ImageTextureType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter sits in a nested class because Java forbids enum constructors from reading the
     * enum's own non-constant static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  public ImageTextureType getTextureType() {
    // An unknown native code makes this method throw IllegalArgumentException.
    return ImageTextureType.swigToEnum(VDARSDKEngineJNI.ImageTexture_getTextureType(swigCPtr, this));
  }

  public void setTextureTransform(VDARMatrix3x3 m) {
    VDARSDKEngineJNI.ImageTexture_setTextureTransform(swigCPtr, this, VDARMatrix3x3.getCPtr(m), m);
  }

  public boolean doesSupportSpecialBinding() {
    return VDARSDKEngineJNI.ImageTexture_doesSupportSpecialBinding(swigCPtr, this);
  }

  public void bind(ShaderProgram program) {
    VDARSDKEngineJNI.ImageTexture_bind(swigCPtr, this, ShaderProgram.getCPtr(program), program);
  }

}
