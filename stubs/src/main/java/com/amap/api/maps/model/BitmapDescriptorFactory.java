// Stands in for AMap's map SDK: makes marker images.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        // The resourceId is ignored and every call returns the same empty image, while AMap's
        // factory decodes that drawable resource.
        return new BitmapDescriptor();
    }
}
