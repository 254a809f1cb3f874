/*
 * Wraps a native GPS point record with radius, latitude, longitude, category, label, context id
 * and a distance from the current position, each read or written through VDARSDKEngineJNI on every
 * call. Public constructors allocate and own the record. The protected one is used by
 * GPSPointVector and its iterator to expose elements without ownership, so delete frees only
 * records the wrapper owns.
 */
package com.ixtanix.android.vdarsdk.jni;

/**
 * Class describing a GPS point
 */
public class GPSPoint {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected GPSPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GPSPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After the first call the pointer is 0, and later accessor calls pass that 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VDARSDKEngineJNI.delete_GPSPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Takes the distance from the current position up front; the six-argument form omits it.
   */
  public GPSPoint(float radius, float lat, float lon, String category, String label, String contextId, float distance) {
    this(VDARSDKEngineJNI.new_GPSPoint__SWIG_0(radius, lat, lon, category, label, contextId, distance), true);
  }

  public GPSPoint(float radius, float lat, float lon, String category, String label, String contextId) {
    this(VDARSDKEngineJNI.new_GPSPoint__SWIG_1(radius, lat, lon, category, label, contextId), true);
  }

  public void setContextId(String value) {
    VDARSDKEngineJNI.GPSPoint_contextId_set(swigCPtr, this, value);
  }

  public String getContextId() {
    return VDARSDKEngineJNI.GPSPoint_contextId_get(swigCPtr, this);
  }

  public void setLabel(String value) {
    VDARSDKEngineJNI.GPSPoint_label_set(swigCPtr, this, value);
  }

  public String getLabel() {
    return VDARSDKEngineJNI.GPSPoint_label_get(swigCPtr, this);
  }

  public void setCategory(String value) {
    VDARSDKEngineJNI.GPSPoint_category_set(swigCPtr, this, value);
  }

  public String getCategory() {
    return VDARSDKEngineJNI.GPSPoint_category_get(swigCPtr, this);
  }

  /**
   * Latitude and longitude are single-precision floats here, as in the GeoSensorController
   * queries.
   */
  public void setLat(float value) {
    VDARSDKEngineJNI.GPSPoint_lat_set(swigCPtr, this, value);
  }

  public float getLat() {
    return VDARSDKEngineJNI.GPSPoint_lat_get(swigCPtr, this);
  }

  public void setLon(float value) {
    VDARSDKEngineJNI.GPSPoint_lon_set(swigCPtr, this, value);
  }

  public float getLon() {
    return VDARSDKEngineJNI.GPSPoint_lon_get(swigCPtr, this);
  }

  public void setRadius(float value) {
    VDARSDKEngineJNI.GPSPoint_radius_set(swigCPtr, this, value);
  }

  public float getRadius() {
    return VDARSDKEngineJNI.GPSPoint_radius_get(swigCPtr, this);
  }

  /**
   * A plain field write; nothing in Java recomputes this distance from lat and lon.
   */
  public void setDistanceFromCurrentPos(float value) {
    VDARSDKEngineJNI.GPSPoint_distanceFromCurrentPos_set(swigCPtr, this, value);
  }

  public float getDistanceFromCurrentPos() {
    return VDARSDKEngineJNI.GPSPoint_distanceFromCurrentPos_get(swigCPtr, this);
  }

}
