/*
 * One page of commodities with its index, size and total count, all nullable.
 */
package com.galmevex.app.mvp.model.bean

data class HomeCategoryCommodityListBean(
        var pageIndex:Int?,
        var pageSize:Int?,
        var totalCount:Int?,
        var data:java.util.ArrayList<CommodityBean>?
)
