/*
 * Serves the React Native side. callJsonApi posts a JSON body through JsonPostApi and hands the
 * reply text to a JS callback. The location methods run a single fix through LocationHelper.
 * requestLocationPermission stores a JS callback and asks for fine location. startLocation starts
 * one LocationHelper at a time and clears it when the result arrives, so a call made while a fix
 * is pending does nothing. Each accepted result becomes AddressBean JSON: it goes to the stored
 * callback if there is one, is saved through UserSession, and is announced with a toast.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.base.library.base.BaseApplication
import com.galmevex.app.mvp.model.bean.AddressBean
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import pub.devrel.easypermissions.EasyPermissions

/**
 * 高德定位/权限
 *
 * 1. [ReactNativePresenter.callJsonApi]                 — JSON API调用
 * 2. [ReactNativePresenter.startLocation]               — 开始定位
 * 3. [ReactNativePresenter.stopLocation]                — 停止定位
 * 4. [ReactNativePresenter.requestLocationPermission]   — 定位权限
 */
class ReactNativePresenter : BasePresenter<ErrorContract.View>() {

    private val api: JsonPostApi by lazy { JsonPostApi() }
    /**
     * This is set by requestLocationPermission and used when a location result arrives.
     */
    private var callback: Callback? = null
    /**
     * This is non-null only while a fix is pending, and startLocation uses it as its busy flag.
     */
    private var locationClient: LocationHelper? = null

    /**
     * A React Native callback can be invoked only once. Here it is invoked only on success while a
     * view is attached, and never on error.
     */
    fun callJsonApi(url: String, _jsonString: String, _callback: Callback) {
        // The loading shown here is dismissed in either branch, but only if a view is still
        // attached when the reply comes.
        view?.showLoading()
        val disposable = api.postJson(url, _jsonString)
            .subscribe({ jsonObject ->
                view?.let {
                    it.dismissLoading()
                    _callback.invoke(jsonObject.toString())
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    // errorMessage runs before errorCode is read, and it sets that code. So the
                    // code passed belongs to this throwable; for example, an IOException gives
                    // NETWORK_ERROR.
                    it.showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    fun startLocation() {
        if (locationClient == null) {
            // The helper is created with the application context rather than the Activity.
            LocationHelper(BaseApplication.context).also { locationClient = it }.requestLocation(object : LocationCallback {
                override fun onLocation(location: AMapLocation?) {
                    // This is cleared before anything else, so a later startLocation can start a
                    // new fix even when this handler returns early.
                    locationClient = null
                    // 定位失败且已有缓存地址时不更新
                    if (location == null && !TextUtils.isEmpty(SpUtils.getInstance().getString("amap_address", ""))) {
                        return
                    }
                    // If the location is null and no address is cached, an empty AddressBean is
                    // still serialized, sent and saved.
                    val address = AddressBean().apply {
                        if (location != null) {
                            adcode = location.adCode
                            citycode = location.cityCode
                            latitude = location.latitude.toString()
                            longitude = location.longitude.toString()
                            // aoiName must be non-null.
                            val aoiName = location.aoiName
                            // The AOI name is preferred. An empty AOI name falls back to the POI
                            // name; for example, "" becomes the poiName value.
                            val name = if (aoiName.length == 0) location.poiName else aoiName
                            // When aoiName is empty and poiName is null, title stays null.
                            title = name ?: location.poiName
                            provinceName = location.province
                            cityName = location.city
                            snippet = location.address
                        }
                    }
                    // Gson leaves null fields out by default, so AddressBean fields that were
                    // never set do not appear in the JSON.
                    val json = Gson().toJson(address)
                    // The callback is null unless requestLocationPermission ran first. In that
                    // case the address is only saved. A React callback answers once, so it is
                    // dropped after use.
                    callback?.invoke(json)
                    callback = null
                    // Every result that gets past the early return is saved, whether or not a
                    // callback was waiting.
                    UserSession.applyAmapAddress(json)
                    ToastUtil.showToast("位置信息已更新")
                }
            })
        }
    }

    fun stopLocation() {
        // When no fix is pending this does nothing.
        locationClient?.stopLocation()
    }

    fun requestLocationPermission(_callback: Callback) {
        // This overwrites any earlier callback that has not been answered yet.
        this.callback = _callback
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // The view must be an Activity, or this cast throws. Request code 0 identifies this
        // request in the permission result.
        EasyPermissions.requestPermissions(view as Activity, "蓝桥应用需要以下权限，请允许", 0, *perms)
    }
}
