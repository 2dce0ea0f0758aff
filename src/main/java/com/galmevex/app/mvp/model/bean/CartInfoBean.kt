/*
 * Holds one cart snapshot: on-sale and expired item lists, checked counts and prices, freight and
 * total.
 */
package com.galmevex.app.mvp.model.bean

data class CartInfoBean(
    var onSaleProductList: ArrayList<CartItemBean>?,
    var expiredProductList: ArrayList<CartItemBean>?,
    var checkedAmount: Int?,
    var checkedAll: Int?,
    var checkedTotalPrice: String?,
    var freight: String?,
    var totalAmount: Int?
)
