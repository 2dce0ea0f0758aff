/*
 * Turns a map search POI into a list row of the default address type. The coordinates become
 * strings, while distance and tips stay null.
 */
package com.galmevex.app.mvp.model.bean

import com.amap.api.services.core.PoiItem

/**
 * 地址信息，groupType 101 为地址行，102 为提示行（tips）
 */
class AddressInfoBean(var groupType: Int = 101) {
    var tips: String? = null
    var title: String? = null
    var snippet: String? = null
    var cityName: String? = null
    var adcode: String? = null
    var citycode: String? = null
    var provinceName: String? = null
    var latitude: String? = null
    var longitude: String? = null
    //距离
    var distance: String? = null

    companion object {
        fun getAddressInfo(poiItem: PoiItem): AddressInfoBean {
            val bean = AddressInfoBean()
            bean.title = poiItem.title
            bean.snippet = poiItem.snippet
            bean.cityName = poiItem.cityName
            bean.adcode = poiItem.adCode
            bean.citycode = poiItem.cityCode
            bean.provinceName = poiItem.provinceName
            // A POI without latLonPoint throws NullPointerException here. Each double becomes its
            // toString text; for example, 39.9 becomes "39.9".
            bean.latitude = poiItem.latLonPoint.latitude.toString()
            bean.longitude = poiItem.latLonPoint.longitude.toString()
            return bean
        }
    }
}
