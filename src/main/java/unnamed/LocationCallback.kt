/*
 * Receives one location result; LocationHelper passes null when the fix fails.
 */
package unnamed

import com.amap.api.location.AMapLocation

interface LocationCallback {
    fun onLocation(mapLocation: AMapLocation?)
}
