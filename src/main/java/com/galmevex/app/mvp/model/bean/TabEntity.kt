/*
 * The three getters return the var fields as they are at call time, so changing a field changes
 * what the tab layout reads next.
 */
package com.galmevex.app.mvp.model.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One tab of the main screen's CommonTabLayout: its title and its selected and unselected icons.
 */
data class TabEntity(
        var title: String,
        var selectedIcon: Int,
        var unSelectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
