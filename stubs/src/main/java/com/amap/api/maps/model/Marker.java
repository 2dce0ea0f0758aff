// Stands in for AMap's map SDK: a marker added to a map.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /** Pins the marker to this screen point, where it stays while the map moves. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }
}
