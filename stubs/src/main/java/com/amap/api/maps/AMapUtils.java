// Stands in for AMap's map SDK: geometry helpers.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    /** The great-circle (haversine) distance in meters. */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(to.longitude - from.longitude) / 2), 2);
        return (float) (2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(h)));
    }
}
