/*
 * Ids and counts are Ints that default to 0, while the text fields and keywords default to null,
 * so only those need null checks.
 */
package com.galmevex.app.mvp.model.bean

/**
 * One product, in the category list and in a cart group; the cart rows fill cartId, checked and
 * amount, and set operateTypeCart before posting it under "operateCart".
 */
class CommodityBean {
    var productId: Int = 0
    var specificationsId: Int = 0
    var cartId: Int = 0
    var checked: Int = 0
    var amount: Int = 0
    var stock: Int = 0
    var operateTypeCart: Int = 0
    var productName: String? = null
    var productImageUrl: String? = null
    var productDesc: String? = null
    var price: String? = null
    var skuUnit: String? = null
    var keywords: List<String>? = null
}
