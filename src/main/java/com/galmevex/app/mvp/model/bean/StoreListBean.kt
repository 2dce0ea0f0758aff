/*
 * Wraps one page of stores; the paging counts default to zero, while data has no default.
 */
package com.galmevex.app.mvp.model.bean

import java.util.ArrayList

data class StoreListBean(
        var data: ArrayList<StoreInfoBean>?,
        var pageIndex: Int? = 0,
        var pageSize: Int?= 0,
        var totalCount: Int? = 0
)
