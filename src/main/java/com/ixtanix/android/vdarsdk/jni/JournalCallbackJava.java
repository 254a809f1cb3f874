/*
 * Callback whose run method native code can route to a Java subclass override. The constructor
 * creates the native object and connects it to this Java instance. Ownership can then move between
 * the two sides, and disconnecting deletes only the Java wrapper.
 */
package com.ixtanix.android.vdarsdk.jni;

public class JournalCallbackJava extends VDARObject {
  private long swigCPtr;

  protected JournalCallbackJava(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.JournalCallbackJava_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JournalCallbackJava obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_JournalCallbackJava(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Clearing ownership first makes delete zero the pointer without destroying the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    VDARSDKEngineJNI.JournalCallbackJava_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VDARSDKEngineJNI.JournalCallbackJava_change_ownership(this, swigCPtr, true);
  }

  public void run(String eventParameter) {
    // For subclasses, the explicit entry point runs the native base behavior directly, so
    // super.run() from an override does not dispatch back into that override.
    if (getClass() == JournalCallbackJava.class) VDARSDKEngineJNI.JournalCallbackJava_run(swigCPtr, this, eventParameter); else VDARSDKEngineJNI.JournalCallbackJava_runSwigExplicitJournalCallbackJava(swigCPtr, this, eventParameter);
  }

  public JournalCallbackJava() {
    this(VDARSDKEngineJNI.new_JournalCallbackJava(), true);
    VDARSDKEngineJNI.JournalCallbackJava_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
