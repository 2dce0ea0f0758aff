/*
 * Holds the detail of one store: location, hours, contact, average price, media links, prize state
 * and a list of StoreRecommendedBean items.
 */
package com.galmevex.app.mvp.model.bean

/**
 * Every field is nullable, the numbers and flags included, and longitude and latitude are kept as
 * strings, so readers must check for null before use.
 */
data class StoreDetailBean(
        var address: String?,
        var alias: String?,
        var avgPrice: Int?,
        var businessHours: String?,
        var collect: Boolean?,
        var cuisine: String?,
        var distance: String?,
        var longitude: String?,
        var latitude: String?,
        var travel: String?,
        var filed: List<String>?,
        var introduce: String?,
        var name: String?,
        var phone: String?,
        var picUrl: String?,
        var prize: Boolean?,
        var prizeCount: Int?,
        var recommended: List<StoreRecommendedBean>?,
        var unit: String?,
        var videoPicUrl: String?,
        var videoUrl: String?
)
