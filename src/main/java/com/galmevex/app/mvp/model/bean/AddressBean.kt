/*
 * Every field, the coordinates included, is a nullable String that stays null until set.
 */
package com.galmevex.app.mvp.model.bean

/**
 * 定位得到的地址，序列化后存为会话地址（amap_address）并回传给RN
 */
class AddressBean {
    var title: String? = null
    var snippet: String? = null
    var cityName: String? = null
    var adcode: String? = null
    var citycode: String? = null
    var provinceName: String? = null
    var latitude: String? = null
    var longitude: String? = null
}
