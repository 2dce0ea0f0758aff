/*
 * Holds one recommended item; its price is text, with the unit kept separately.
 */
package com.galmevex.app.mvp.model.bean

data class StoreRecommendedBean (
    //描述
        var describe: String?,
        var name: String?,
        var picUrl: String?,
        //价格
        var price: String?,
        var unit: String?
)
