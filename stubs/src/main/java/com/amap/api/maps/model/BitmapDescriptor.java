// Stands in for AMap's map SDK: a marker image (the stand-in draws none).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
