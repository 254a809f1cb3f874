/*
 * Plain wrapper over a native event record that holds an ID, a parameter string and a time. Each
 * getter and setter reads or writes the native field directly, so no value is cached in Java. It
 * has no base wrapper and tracks ownership itself.
 */
package com.ixtanix.android.vdarsdk.jni;

public class JournalEvent {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected JournalEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JournalEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record once if this wrapper owns it; later calls do nothing because the
   * pointer is already zero.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_JournalEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEventID(int value) {
    VDARSDKEngineJNI.JournalEvent_eventID_set(swigCPtr, this, value);
  }

  public int getEventID() {
    return VDARSDKEngineJNI.JournalEvent_eventID_get(swigCPtr, this);
  }

  public void setEventParameters(String value) {
    VDARSDKEngineJNI.JournalEvent_eventParameters_set(swigCPtr, this, value);
  }

  public String getEventParameters() {
    return VDARSDKEngineJNI.JournalEvent_eventParameters_get(swigCPtr, this);
  }

  public void setTime(long value) {
    VDARSDKEngineJNI.JournalEvent_time_set(swigCPtr, this, value);
  }

  public long getTime() {
    return VDARSDKEngineJNI.JournalEvent_time_get(swigCPtr, this);
  }

}
