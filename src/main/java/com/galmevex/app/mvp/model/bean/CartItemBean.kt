/*
 * Mutable cart group: an Int type code fixed at construction plus a nullable id, name, check flag
 * and product list.
 */
package com.galmevex.app.mvp.model.bean

import java.util.ArrayList

class CartItemBean(var groupType: Int) {
    var groupId: String? = null
    var groupName: String? = null
    var isChecked: Int? = null
    var productList: ArrayList<CommodityBean>? = null

    /**
     * These are plain constants, and groupType accepts any Int, not only these four.
     */
    companion object {
        const val Invalid_Title: Int = 102
        const val Invalid: Int = 4
        const val Empty: Int = 101
        const val Normal: Int = 1
    }
}
