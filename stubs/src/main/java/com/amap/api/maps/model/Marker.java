// Stands in for AMap's map SDK: a marker added to a map.
package com.amap.api.maps.model;

public final class Marker {
    /** Pins the marker to this screen point; the stand-in draws no map, so there is nothing to move. */
    public void setPositionByPixels(int x, int y) {
    }
}
