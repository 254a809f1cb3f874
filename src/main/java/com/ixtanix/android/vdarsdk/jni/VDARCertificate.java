/*
 * Wraps a native certificate object whose only query is isValid(). The public constructor creates
 * and owns a fresh native object, freed in delete() or finalize().
 */
package com.ixtanix.android.vdarsdk.jni;

public class VDARCertificate {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected VDARCertificate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDARCertificate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_VDARCertificate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isValid() {
    return VDARSDKEngineJNI.VDARCertificate_isValid(swigCPtr, this);
  }

  public VDARCertificate() {
    // Owns the new native object, so dropping or deleting the wrapper frees it.
    this(VDARSDKEngineJNI.new_VDARCertificate(), true);
  }

}
