/*
 * Exposes a native geographic sensor controller, reached through getInstance, with a distance
 * between two coordinates and point queries that fill a caller-supplied GPSPointVector. It keeps
 * its own native pointer, while the superclass gets the address converted by
 * GeoSensorController_SWIGUpcast, so each layer holds its own pointer to the same native object.
 */
package com.ixtanix.android.vdarsdk.jni;

public class GeoSensorController extends AbstractSensorController {
  private transient long swigCPtr;

  protected GeoSensorController(long cPtr, boolean cMemoryOwn) {
    super(VDARSDKEngineJNI.GeoSensorController_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GeoSensorController obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when owned, clearing the inherited ownership flag first, then
   * runs the superclass delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_GeoSensorController(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Returns null when native code reports no instance. Otherwise each call builds a new non-owning
   * wrapper, so deleting it never calls delete_GeoSensorController.
   */
  public static GeoSensorController getInstance() {
    long cPtr = VDARSDKEngineJNI.GeoSensorController_getInstance();
    return (cPtr == 0) ? null : new GeoSensorController(cPtr, false);
  }

  public float computeDistanceBetweenGPSPoints(float lat1, float lon1, float lat2, float lon2) {
    return VDARSDKEngineJNI.GeoSensorController_computeDistanceBetweenGPSPoints(swigCPtr, this, lat1, lon1, lat2, lon2);
  }

  /**
   * The method returns nothing, so results can only come back through retGPSPoints; a null vector
   * passes address 0.
   */
  public void getGPSPointsInBoundingBox(GPSPointVector retGPSPoints, float minLat, float minLon, float maxLat, float maxLon) {
    VDARSDKEngineJNI.GeoSensorController_getGPSPointsInBoundingBox(swigCPtr, this, GPSPointVector.getCPtr(retGPSPoints), retGPSPoints, minLat, minLon, maxLat, maxLon);
  }

  public void getNearbyGPSPoints(GPSPointVector retGPSPoints, float centerLat, float centerLon) {
    VDARSDKEngineJNI.GeoSensorController_getNearbyGPSPoints(swigCPtr, this, GPSPointVector.getCPtr(retGPSPoints), retGPSPoints, centerLat, centerLon);
  }

  public boolean isContainingGPSPoints() {
    return VDARSDKEngineJNI.GeoSensorController_isContainingGPSPoints(swigCPtr, this);
  }

}
