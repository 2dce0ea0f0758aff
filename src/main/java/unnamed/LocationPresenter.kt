/*
 * Turns a single AMap location fix into an `AddressInfoBean` and hands it to the view. It also
 * asks for the fine-location permission. `requestLocation` creates one LocationHelper and
 * registers a callback that maps the fix fields. `stopLocation` stops that helper, and the
 * permission request needs the view to be an Activity.
 */
package unnamed

import android.Manifest
import android.app.Activity

import com.amap.api.location.AMapLocation
import com.base.library.base.BaseApplication
import com.galmevex.app.mvp.model.bean.AddressInfoBean

import pub.devrel.easypermissions.EasyPermissions

class LocationPresenter : BasePresenter<LocationContract.View>() {
    /**
     * Stays null until the first `requestLocation`. After that it is never cleared, including by
     * `stopLocation`.
     */
    private var locationClient: LocationHelper? = null

    fun requestLocation() {
        // Only the first call creates the helper and requests a location. Later calls do nothing
        // while the helper exists.
        if (locationClient == null) {
            locationClient = LocationHelper(BaseApplication.context).apply {
                requestLocation(object : LocationCallback {
                    override fun onLocation(aMapLocation: AMapLocation?) {
                        // A null fix is passed on as `initCurrentLocation(null)`, so the view must
                        // handle a missing location.
                        if (aMapLocation == null) {
                            view?.initCurrentLocation(null)
                            return
                        }
                        val location = AddressInfoBean()
                        location.adcode = aMapLocation.adCode
                        location.citycode = aMapLocation.cityCode
                        // Latitude and longitude are stored as decimal strings, for example
                        // `31.23` becomes `"31.23"`.
                        location.latitude = aMapLocation.latitude.toString()
                        location.longitude = aMapLocation.longitude.toString()
                        // Prefer the AOI name, fall back to the POI name when it is empty
                        location.title = aMapLocation.aoiName.isEmpty().let {
                            if (it) {
                                aMapLocation.poiName
                            } else {
                                aMapLocation.aoiName
                            }
                        } ?: aMapLocation.poiName
                        location.snippet = aMapLocation.address
                        location.provinceName = aMapLocation.province
                        location.cityName = aMapLocation.city
                        view?.initCurrentLocation(location)
                    }
                })
            }
        }
    }

    /**
     * Does nothing if `requestLocation` was never called.
     */
    fun stopLocation() {
        locationClient?.stopLocation()
    }

    fun requestLocationPermission() {
        val perms =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // Casting `view` to Activity throws if the attached view is not an Activity. The request
        // code passed here is 0.
        EasyPermissions.requestPermissions(
            view as Activity,
            "示例应用需要以下权限，请允许",
            0,
            *perms
        )
    }
}
