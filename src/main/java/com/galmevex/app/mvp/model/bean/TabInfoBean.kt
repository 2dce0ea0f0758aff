/*
 * Nests a list of tabs, each with an id, a name and its own API URL.
 */
package com.galmevex.app.mvp.model.bean

import java.util.ArrayList

data class TabInfoBean(
        val tabInfo: TabInfo
){
    data class TabInfo(
            val tabList: ArrayList<Tab>
    )

    data class Tab(
            val id: Long,
            val name: String,
            val apiUrl: String

    )
}
