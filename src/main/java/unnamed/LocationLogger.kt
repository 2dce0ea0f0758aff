/*
 * Writes one log line per location result. It logs an error for null, or for a non-zero errorCode
 * together with its errorInfo. Otherwise it logs a debug line with latitude, longitude and
 * address.
 */
package unnamed

import android.util.Log
import com.amap.api.location.AMapLocation

/**
 * 输出高德定位结果日志
 */
object LocationLogger {
    private const val TAG = "AMapLocation"

    fun log(location: AMapLocation?) {
        if (location == null) {
            Log.e(TAG, "定位失败，location is null")
        } else if (location.errorCode == 0) {
            Log.d(TAG, "定位成功：" + location.latitude + "," + location.longitude + " " + location.address)
        } else {
            Log.e(TAG, "定位失败：errorCode " + location.errorCode + "，" + location.errorInfo)
        }
    }
}
