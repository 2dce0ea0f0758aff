// Stands in for AMap's location SDK (see AMapLocationClient): receives each location result.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
