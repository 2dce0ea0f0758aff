/*
 * Wraps an AMap location client for a single high-accuracy fix with address lookup. The
 * constructor records privacy consent, creates the client and sets its options. requestLocation
 * installs a listener and starts the client. On the first non-null result, the listener destroys
 * the client and then hands the result on. Nothing in this class recreates the client after
 * onDestroy.
 */
package unnamed

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.base.library.base.BaseApplication

/**
 * 定位相关类，处理高德定位结果。
 */
class LocationHelper(private val mContext: Context) {
    private var locationClient: AMapLocationClient? = null

    fun getLocationClient(): AMapLocationClient? {
        return locationClient
    }

    init {
        // The privacy calls come before the client constructor. If the constructor throws,
        // locationClient stays null and every later method does nothing.
        if (locationClient == null) {
            AMapLocationClient.updatePrivacyShow(mContext, true, true)
            AMapLocationClient.updatePrivacyAgree(mContext, true)
            try {
                // The client is built with BaseApplication.context. mContext is used only for the
                // privacy calls.
                locationClient = AMapLocationClient(BaseApplication.context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (locationClient != null) {
            //设置定位参数
            val clientOption = AMapLocationClientOption()
            clientOption.isNeedAddress = true
            //设置定位模式
            clientOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //单次定位
            clientOption.isOnceLocation = true
            //不使用定位缓存
            clientOption.isLocationCacheEnable = false
            // 50 * 1000 gives a 50000 ms network timeout.
            clientOption.httpTimeOut = (50 * 1000).toLong() //设置网络请求超时时间
            clientOption.interval = 2000 //定位间隔
            //给定位客户端对象设置定位参数
            locationClient!!.setLocationOption(clientOption)
        }
    }

    fun requestLocation(mCallback: LocationCallback) {
        if (locationClient != null) {
            //设置定位回调监听
            locationClient!!.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(aMapLocation: AMapLocation?) {
                    LocationLogger.log(aMapLocation)
                    // A null result returns before onDestroy, so the client stays alive.
                    // Otherwise, error code 0 passes the location on, and any other code passes
                    // null and shows a toast.
                    if (aMapLocation == null) return
                    val locationClient = getLocationClient()
                    if (locationClient != null) {
                        locationClient.onDestroy()
                    }
                    if (aMapLocation.errorCode == 0) {
                        mCallback.onLocation(aMapLocation)
                    } else {
                        //定位失败
                        mCallback.onLocation(null)
                        ToastUtil.show("定位失败，请检查网络连接并确保授权")
                    }
                }
            })
        }

        //启动定位
        if (locationClient != null) {
            locationClient!!.startLocation()
        }
    }

    /**
     * Destroys the client but keeps the reference, so later calls still find it non-null.
     */
    fun stopLocation() {
        if (locationClient != null) {
            locationClient!!.onDestroy()
        }
    }
}
