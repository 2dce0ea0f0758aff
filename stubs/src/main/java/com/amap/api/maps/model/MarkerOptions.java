// Stands in for AMap's map SDK: how a marker is to look and behave.
package com.amap.api.maps.model;

public final class MarkerOptions {
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
