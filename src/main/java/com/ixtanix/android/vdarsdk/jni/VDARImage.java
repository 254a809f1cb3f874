/*
 * Wraps a native image behind a Java handle, forwarding swigCPtr together with this to a static
 * VDARSDKEngineJNI entry for every pixel, sizing, locking and JPEG operation. Each public
 * constructor builds the native image first and then stores the returned pointer with ownership
 * set, so delete or finalize frees it once. Operations that take a second image (downsample,
 * rotate, resize, crop, copy_at_position, the YUV conversions) pass that image's pointer from
 * getCPtr, which yields 0 for null. After delete the pointer is 0, and any later call passes 0 to
 * native.
 */
package com.ixtanix.android.vdarsdk.jni;

import java.nio.ByteBuffer;

public class VDARImage {
  /**
   * Address of the native image; delete sets it to 0, which is how a repeated delete recognizes a
   * wrapper that is already released.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native image; it is cleared before the native free so
   * that a second delete cannot free the image again.
   */
  protected boolean swigCMemOwn;
  
  /**
   * Wraps an existing pointer; with cMemoryOwn false the native image is never freed through this
   * wrapper.
   */
  protected VDARImage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VDARImage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that finalize and user code cannot both see the ownership flag set; a
   * non-owning wrapper only drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARImage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Each public constructor creates the native image and claims ownership; the overloads without
   * loadColor or built from a file differ only in the native entry they call.
   */
  public VDARImage(long width, long height, boolean loadColor) {
    this(VDARSDKEngineJNI.new_VDARImage__SWIG_0(width, height, loadColor), true);
  }
  
  public VDARImage(long width, long height) {
    this(VDARSDKEngineJNI.new_VDARImage__SWIG_1(width, height), true);
  }
  
  public VDARImage(String jpegFile, boolean loadColor) {
    this(VDARSDKEngineJNI.new_VDARImage__SWIG_2(jpegFile, loadColor), true);
  }
  
  public VDARImage(String jpegFile) {
    this(VDARSDKEngineJNI.new_VDARImage__SWIG_3(jpegFile), true);
  }
  
  public void setData(byte[] data) {
    VDARSDKEngineJNI.VDARImage_setData__SWIG_0(swigCPtr, this, data);
  }
  
  public void fillImageWithValue(long value) {
    VDARSDKEngineJNI.VDARImage_fillImageWithValue(swigCPtr, this, value);
  }
  
  public void downsample(VDARImage dest) {
    VDARSDKEngineJNI.VDARImage_downsample(swigCPtr, this, VDARImage.getCPtr(dest), dest);
  }
  
  public void lock() {
    VDARSDKEngineJNI.VDARImage_lock(swigCPtr, this);
  }
  
  public void unlock() {
    VDARSDKEngineJNI.VDARImage_unlock(swigCPtr, this);
  }
  
  public boolean tryLock() {
    return VDARSDKEngineJNI.VDARImage_tryLock(swigCPtr, this);
  }
  
  /**
   * The overload without quality leaves that choice to its own native entry; both return the
   * native success flag.
   */
  public boolean write_jpeg_file(String filename, long quality) {
    return VDARSDKEngineJNI.VDARImage_write_jpeg_file__SWIG_0(swigCPtr, this, filename, quality);
  }
  
  public boolean write_jpeg_file(String filename) {
    return VDARSDKEngineJNI.VDARImage_write_jpeg_file__SWIG_1(swigCPtr, this, filename);
  }
  
  public void rotate(VDARImage dest, int angle) {
    VDARSDKEngineJNI.VDARImage_rotate(swigCPtr, this, VDARImage.getCPtr(dest), dest, angle);
  }
  
  public void resize(VDARImage img) {
    VDARSDKEngineJNI.VDARImage_resize(swigCPtr, this, VDARImage.getCPtr(img), img);
  }
  
  public void copy_at_position(VDARImage src, int pos_x, int pos_y) {
    VDARSDKEngineJNI.VDARImage_copy_at_position(swigCPtr, this, VDARImage.getCPtr(src), src, pos_x, pos_y);
  }
  
  public void crop(VDARImage dest, int posx, int posy) {
    VDARSDKEngineJNI.VDARImage_crop(swigCPtr, this, VDARImage.getCPtr(dest), dest, posx, posy);
  }
  
  public long width() {
    return VDARSDKEngineJNI.VDARImage_width(swigCPtr, this);
  }
  
  public long height() {
    return VDARSDKEngineJNI.VDARImage_height(swigCPtr, this);
  }
  
  /**
   * The format is sent as its swigValue, so YV12 sends 0 and NV12 sends 1.
   */
  public void convertFromYUV(VDARImage y, VDARImage uv, YuvFormat format) {
    VDARSDKEngineJNI.VDARImage_convertFromYUV(swigCPtr, this, VDARImage.getCPtr(y), y, VDARImage.getCPtr(uv), uv, format.swigValue());
  }
  
  public void convertToYUV2(VDARImage y, VDARImage uv) {
    VDARSDKEngineJNI.VDARImage_convertToYUV2(swigCPtr, this, VDARImage.getCPtr(y), y, VDARImage.getCPtr(uv), uv);
  }
  
  public void setData(ByteBuffer jenv) {
    VDARSDKEngineJNI.VDARImage_setData__SWIG_1(swigCPtr, this, jenv);
  }
  
  public void setDataRGBAMirrored(ByteBuffer jenv) {
    VDARSDKEngineJNI.VDARImage_setDataRGBAMirrored(swigCPtr, this, jenv);
  }
  
  public void setDataNormalArray(byte[] jenv, int pitch) {
    VDARSDKEngineJNI.VDARImage_setDataNormalArray__SWIG_0(swigCPtr, this, jenv, pitch);
  }
  
  public void setDataNormalArray(byte[] jenv) {
    VDARSDKEngineJNI.VDARImage_setDataNormalArray__SWIG_1(swigCPtr, this, jenv);
  }
  
  public void loadIntoOpenGLTexture(int glTextureId, boolean color) {
    VDARSDKEngineJNI.VDARImage_loadIntoOpenGLTexture(swigCPtr, this, glTextureId, color);
  }
  
  /**
   * The constants use the no-argument constructor, so values come from SwigNext.next in
   * declaration order: YV12 gets 0 and NV12 gets 1.
   */
  public static enum YuvFormat {
    YV12,
    NV12;
    
    public final int swigValue() {
      return swigValue;
    }
    
    /**
     * Tries the value as an array index first and then scans every constant; for example, 1
     * returns NV12 on the fast path, while 5 fails both and throws IllegalArgumentException.
     */
    public static YuvFormat swigToEnum(int swigValue) {
      YuvFormat[] swigValues = YuvFormat.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (YuvFormat swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + YuvFormat.class + " with value " + swigValue);
    }
    
    @SuppressWarnings("unused")
    private YuvFormat() {
      this.swigValue = SwigNext.next++;
    }
    
    @SuppressWarnings("unused")
    private YuvFormat(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }
    
    @SuppressWarnings("unused")
    private YuvFormat(YuvFormat swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }
    
    private final int swigValue;
    
    /**
     * The counter sits in a separate class because an enum constructor may not read its own enum's
     * non-constant static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }
  
}
