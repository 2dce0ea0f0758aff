/*
 * Returns the straight-line distance between two LatLng points as computed by AMapUtils.
 */
package unnamed

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng

object DistanceCalculator {
    fun calculateDistance(latlng1: LatLng, latlng2: LatLng): Float {
        return AMapUtils.calculateLineDistance(latlng1, latlng2)
    }
}
