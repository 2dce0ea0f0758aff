package com.galmevex.app.ui.activity

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import unnamed.ARouterServices
import unnamed.RouteCallbackAdapter

class SchemeFilterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouterServices.getInstance().build(intent.data).navigation(this, object : RouteCallbackAdapter() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }

}
