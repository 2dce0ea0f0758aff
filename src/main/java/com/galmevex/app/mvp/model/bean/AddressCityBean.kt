/*
 * Three nullable strings, null until set; the city list adapter displays only name.
 */
package com.galmevex.app.mvp.model.bean

/**
 * 城市列表（assets/map/city.json）中的一个城市
 */
class AddressCityBean {
    var name: String? = null
    var adcode: String? = null
    var citycode: String? = null
}
