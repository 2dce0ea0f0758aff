/*
 * Shows HomeFoodFragment as a page of its own, under a light grey status bar with dark icons.
 */
package com.galmevex.app.ui.activity

import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.galmevex.app.ui.fragment.HomeFoodFragment
import com.gyf.immersionbar.ImmersionBar

class HomeFoodActivity:BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_home_food
    }

    override fun initData() {

    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.gray_e7e7e7)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // commitAllowingStateLoss lets the replace go through even after state was saved, but that
        // transaction is then not restored.
        supportFragmentManager.beginTransaction().replace(R.id.container, HomeFoodFragment.newInstance())
            .commitAllowingStateLoss()
    }

    override fun start() {

    }
}
