/*
 * Inflates the activity_reactnative layout without loading UI or data of its own; initView only
 * applies the status bar style through StatusBarUtils.
 */
package com.galmevex.app.ui.activity

import com.base.library.base.BaseActivity
import com.galmevex.app.R
import unnamed.ReleasableHandle
import unnamed.StatusBarUtils

class OrderSettlementActivity: BaseActivity(), ReleasableHandle {

    override fun layoutId(): Int = R.layout.activity_reactnative

    override fun start() {

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtils.applyActivityStatusBar(this)
    }
}
