// Stands in for AMap's map SDK: what gives the map its "my location"; the map activates it when
// the location layer is enabled and moves the camera to each location reported.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
