/*
 * Java handle to the native context manager, which loads, unloads, adds, removes and saves
 * contexts and exposes the journal and bookmarks. Callers get it through getInstance, which wraps
 * the native instance without ownership, so deleting that wrapper skips delete_ContextController.
 * Methods returning Context, Journal or Bookmarks likewise return non-owning wrappers, or null
 * when the native side returns address 0. Vector results, by contrast, come back as owning
 * wrappers that free their native memory on delete.
 */
package com.ixtanix.android.vdarsdk.jni;

import java.util.Observer;

public class ContextController extends VDARObject {
  private long swigCPtr;

  protected ContextController(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.ContextController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ContextController obj) {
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
        VDARSDKEngineJNI.delete_ContextController(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getContextPath(String contextId) {
    return VDARSDKEngineJNI.ContextController_getContextPath(swigCPtr, this, contextId);
  }

  public void releaseMemory() {
    VDARSDKEngineJNI.ContextController_releaseMemory(swigCPtr, this);
  }

  public static ContextController getInstance() {
    long cPtr = VDARSDKEngineJNI.ContextController_getInstance();
    // A zero address yields null. Otherwise each call builds a new wrapper around the native
    // address, so two calls return different Java objects.
    return (cPtr == 0) ? null : new ContextController(cPtr, false);
  }

  public boolean initializeContexts() {
    return VDARSDKEngineJNI.ContextController_initializeContexts(swigCPtr, this);
  }

  public boolean previewContext(Context context, Observer callback) {
    // Context.getCPtr turns a null context into address 0 rather than throwing; the context and
    // Observer objects are passed along with it.
    return VDARSDKEngineJNI.ContextController_previewContext(swigCPtr, this, Context.getCPtr(context), context, callback);
  }

  public void cancelPreview() {
    VDARSDKEngineJNI.ContextController_cancelPreview(swigCPtr, this);
  }

  public Context getContext(String cID) {
    long cPtr = VDARSDKEngineJNI.ContextController_getContext(swigCPtr, this, cID);
    // The wrapper does not own the native Context, so deleting it skips delete_Context; a zero
    // address from the native lookup gives null.
    return (cPtr == 0) ? null : new Context(cPtr, false);
  }

  public Journal getJournal() {
    long cPtr = VDARSDKEngineJNI.ContextController_getJournal(swigCPtr, this);
    return (cPtr == 0) ? null : new Journal(cPtr, false);
  }

  public Bookmarks getBookmarks() {
    long cPtr = VDARSDKEngineJNI.ContextController_getBookmarks(swigCPtr, this);
    return (cPtr == 0) ? null : new Bookmarks(cPtr, false);
  }

  public boolean areRootContextsLoaded() {
    return VDARSDKEngineJNI.ContextController_areRootContextsLoaded(swigCPtr, this);
  }

  public String getContextRootPath() {
    return VDARSDKEngineJNI.ContextController_getContextRootPath(swigCPtr, this);
  }

  public long getNumberOfContexts() {
    return VDARSDKEngineJNI.ContextController_getNumberOfContexts(swigCPtr, this);
  }

  /**
   * Fills the caller's vector rather than returning a new one; getCPtr passes 0 if list is null.
   */
  public void getContextIDs(StringVector list) {
    VDARSDKEngineJNI.ContextController_getContextIDs(swigCPtr, this, StringVector.getCPtr(list), list);
  }

  public ContextNotificationVector getContextNotifications() {
    // The returned wrapper owns its native vector, so deleting or finalizing it frees that memory.
    return new ContextNotificationVector(VDARSDKEngineJNI.ContextController_getContextNotifications(swigCPtr, this), true);
  }

  /**
   * The three overloads map to three separate native entry points. The shorter ones omit
   * executeJS, or both flags, and leave those values to the native side, with the same
   * null-on-zero, non-owning result.
   */
  public Context loadContext(String contextId, boolean loadJS, boolean executeJS) {
    long cPtr = VDARSDKEngineJNI.ContextController_loadContext__SWIG_0(swigCPtr, this, contextId, loadJS, executeJS);
    return (cPtr == 0) ? null : new Context(cPtr, false);
  }

  public Context loadContext(String contextId, boolean loadJS) {
    long cPtr = VDARSDKEngineJNI.ContextController_loadContext__SWIG_1(swigCPtr, this, contextId, loadJS);
    return (cPtr == 0) ? null : new Context(cPtr, false);
  }

  public Context loadContext(String contextId) {
    long cPtr = VDARSDKEngineJNI.ContextController_loadContext__SWIG_2(swigCPtr, this, contextId);
    return (cPtr == 0) ? null : new Context(cPtr, false);
  }

  /**
   * The one-argument overload below calls a separate native entry point without the reload flag.
   */
  public void unloadContext(String contextId, boolean shouldReloadIfRoot) {
    VDARSDKEngineJNI.ContextController_unloadContext__SWIG_0(swigCPtr, this, contextId, shouldReloadIfRoot);
  }

  public void unloadContext(String contextId) {
    VDARSDKEngineJNI.ContextController_unloadContext__SWIG_1(swigCPtr, this, contextId);
  }

  public boolean shouldUpdateContext(String remoteID, long latestTimestamp) {
    return VDARSDKEngineJNI.ContextController_shouldUpdateContext(swigCPtr, this, remoteID, latestTimestamp);
  }

  public boolean addContext(String zipFile, String contextId) {
    return VDARSDKEngineJNI.ContextController_addContext__SWIG_0(swigCPtr, this, zipFile, contextId);
  }

  public boolean isValidContextID(String ctxId) {
    return VDARSDKEngineJNI.ContextController_isValidContextID(swigCPtr, this, ctxId);
  }

  public boolean removeContext(String contextId) {
    return VDARSDKEngineJNI.ContextController_removeContext(swigCPtr, this, contextId);
  }

  public void unloadAllNonRootContexts() {
    VDARSDKEngineJNI.ContextController_unloadAllNonRootContexts(swigCPtr, this);
  }

  public void unloadAllContexts() {
    VDARSDKEngineJNI.ContextController_unloadAllContexts(swigCPtr, this);
  }

  public boolean save() {
    return VDARSDKEngineJNI.ContextController_save(swigCPtr, this);
  }

  public boolean removeUnnecessaryContexts(StringBoolUnorderedMap notToDelete) {
    // Map parameters here and in refreshContexts are passed as native address plus Java object, so
    // a null map arrives as address 0.
    return VDARSDKEngineJNI.ContextController_removeUnnecessaryContexts(swigCPtr, this, StringBoolUnorderedMap.getCPtr(notToDelete), notToDelete);
  }

  public void refreshContexts(StringBoolUnorderedMap alreadyLoaded) {
    VDARSDKEngineJNI.ContextController_refreshContexts(swigCPtr, this, StringBoolUnorderedMap.getCPtr(alreadyLoaded), alreadyLoaded);
  }

  public void cleanContexts() {
    VDARSDKEngineJNI.ContextController_cleanContexts(swigCPtr, this);
  }

  public boolean addContext(String zipFile, String contextId, Runnable callbackInsert) {
    // This overload of addContext also passes a Runnable to the native call, through a separate
    // entry point from the two-argument version.
    return VDARSDKEngineJNI.ContextController_addContext__SWIG_1(swigCPtr, this, zipFile, contextId, callbackInsert);
  }

}
