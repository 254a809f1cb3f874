/*
 * Wraps a native journal that can be saved, checked for being open, and given callbacks keyed by
 * an event ID. Callbacks are JournalCallbackJava objects whose native pointers are passed along,
 * so Java subclasses can receive events.
 */
package com.ixtanix.android.vdarsdk.jni;

public class Journal extends VDARObject {
  private long swigCPtr;

  protected Journal(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.Journal_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Journal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Journal(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void save() {
    VDARSDKEngineJNI.Journal_save(swigCPtr, this);
  }

  public boolean isOpen() {
    return VDARSDKEngineJNI.Journal_isOpen(swigCPtr, this);
  }

  public void addJournalCallback(int eID, JournalCallbackJava callback) {
    // A null callback is sent as pointer 0; removeJournalCallback takes the same ID and callback
    // arguments.
    VDARSDKEngineJNI.Journal_addJournalCallback(swigCPtr, this, eID, JournalCallbackJava.getCPtr(callback), callback);
  }

  public void removeJournalCallback(int eID, JournalCallbackJava callback) {
    VDARSDKEngineJNI.Journal_removeJournalCallback(swigCPtr, this, eID, JournalCallbackJava.getCPtr(callback), callback);
  }

}
