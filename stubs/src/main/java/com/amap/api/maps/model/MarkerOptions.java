// Stands in for AMap's map SDK: how a marker is to look and behave (the stand-in draws no marker).
package com.amap.api.maps.model;

public final class MarkerOptions {
    /**
     * The icon argument is dropped and so is the draggable flag below, while AMap's MarkerOptions
     * keeps both for the marker it makes.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
