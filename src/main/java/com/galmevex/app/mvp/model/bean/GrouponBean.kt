/*
 * Mutable product record with images, price, nested group-buy info and a message; both ids default
 * to 0.
 */
package com.galmevex.app.mvp.model.bean

data class GrouponBean(
    var productName: String?,
    var productId: Int = 0,
    var specificationsId: Int = 0,
    var rotationImgList: java.util.ArrayList<String>?,
    var price: String?,
    var grouponInfo: GrouponInfoBean?,
    var tipMsg:String?
)
