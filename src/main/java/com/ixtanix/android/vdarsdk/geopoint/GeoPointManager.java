/*
 * Static helpers that query the shared GeoSensorController instance and turn its native GPS point
 * results into plain Java lists of VDARGPSPoint. Each list query gives the controller a fresh
 * GPSPointVector to fill. It then reads every entry's fields into a new VDARGPSPoint, so callers
 * only ever see Java objects.
 */
package com.ixtanix.android.vdarsdk.geopoint;

import android.support.annotation.NonNull;

import com.ixtanix.android.vdarsdk.jni.GPSPointVector;
import com.ixtanix.android.vdarsdk.jni.GeoSensorController;

import java.util.ArrayList;
import java.util.List;

public class GeoPointManager {

    public static boolean isContainingGPSPoints() {
        return GeoSensorController.getInstance().isContainingGPSPoints();
    }

    public static float computeDistanceBetweenGPSPoints(float lat1, float lon1, float lat2, float lon2) {
        return GeoSensorController.getInstance().computeDistanceBetweenGPSPoints(lat1, lon1, lat2, lon2);
    }

    @NonNull
    public static List<VDARGPSPoint> getNearbyGPSPoints(float myLat, float myLon) {
        GPSPointVector retGPSPoints = new GPSPointVector();
        GeoSensorController.getInstance().getNearbyGPSPoints(retGPSPoints, myLat, myLon);
        // The vector reports its size as a long, hence the cast, and the list is presized to it.
        // If the controller finds nothing, the loop is skipped and an empty list, not null, is
        // returned.
        List<VDARGPSPoint> ret = new ArrayList<>((int) retGPSPoints.size());

        for (int i = 0; i < retGPSPoints.size(); ++i) {
            VDARGPSPoint gpsPoint = new VDARGPSPoint(retGPSPoints.get(i).getLat(), retGPSPoints.get(i).getLon(), retGPSPoints.get(i).getRadius(),
                    retGPSPoints.get(i).getContextId(), retGPSPoints.get(i).getLabel(), retGPSPoints.get(i).getCategory(),
                    retGPSPoints.get(i).getDistanceFromCurrentPos());
            ret.add(gpsPoint);
        }

        return ret;
    }

    @NonNull
    public static List<VDARGPSPoint> getGPSPointsInBoundingBox(float minLat, float minLon, float maxLat, float maxLon) {
        GPSPointVector retGPSPoints = new GPSPointVector();
        GeoSensorController.getInstance().getGPSPointsInBoundingBox(retGPSPoints, minLat, minLon, maxLat, maxLon);
        List<VDARGPSPoint> ret = new ArrayList<>((int) retGPSPoints.size());

        for (int i = 0; i < retGPSPoints.size(); ++i) {
            // Bounding-box results are built without a distance, so getDistanceFromCurrentPos on
            // these points returns -1, unlike points from getNearbyGPSPoints.
            VDARGPSPoint gpsPoint = new VDARGPSPoint(retGPSPoints.get(i).getLat(), retGPSPoints.get(i).getLon(), retGPSPoints.get(i).getRadius(),
                    retGPSPoints.get(i).getContextId(), retGPSPoints.get(i).getLabel(), retGPSPoints.get(i).getCategory());
            ret.add(gpsPoint);
        }
        return ret;
    }
}
