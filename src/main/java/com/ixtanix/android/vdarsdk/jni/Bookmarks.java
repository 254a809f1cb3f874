/*
 * Java handle to a native bookmark list keyed by context ID. Add, remove and membership calls go
 * straight through VDARSDKEngineJNI, and delete calls the native delete only when this wrapper
 * owns the object.
 */
package com.ixtanix.android.vdarsdk.jni;

public class Bookmarks extends VDARObject {
  private long swigCPtr;

  protected Bookmarks(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.Bookmarks_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Bookmarks obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_Bookmarks(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void addBookmark(String contextId) {
    VDARSDKEngineJNI.Bookmarks_addBookmark(swigCPtr, this, contextId);
  }

  public void removeBookmark(String contextId) {
    VDARSDKEngineJNI.Bookmarks_removeBookmark(swigCPtr, this, contextId);
  }

  public boolean isBookmarked(String contextId) {
    return VDARSDKEngineJNI.Bookmarks_isBookmarked(swigCPtr, this, contextId);
  }

  public StringVector getBookmarks() {
    // The returned StringVector is marked as owning its native memory, so deleting or finalizing
    // it frees that memory, apart from this object's lifetime.
    return new StringVector(VDARSDKEngineJNI.Bookmarks_getBookmarks(swigCPtr, this), true);
  }

}
