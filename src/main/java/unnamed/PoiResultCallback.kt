/*
 * Receives a non-null POI result from PoiSearchHelper when a search succeeds.
 */
package unnamed

import com.amap.api.services.poisearch.PoiResult

interface PoiResultCallback {
    fun onPoiResult(poiResult: PoiResult)
}
