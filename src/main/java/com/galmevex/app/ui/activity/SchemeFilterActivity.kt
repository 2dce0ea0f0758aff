/*
 * Passes the launching intent's URI to ARouter and finishes only when onArrival reports that the
 * route was reached. If navigation is lost or interrupted, this activity stays open.
 */
package com.galmevex.app.ui.activity

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.callback.NavCallback

class SchemeFilterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().build(intent.data).navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }

}
