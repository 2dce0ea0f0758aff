package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.ARouterServices
import unnamed.AutowiredInjector

class `ReactNativeActivity$$ARouter$$Autowired` : AutowiredInjector {

    private var serializationService: SerializationService? = null

    override fun inject(companionTarget: Any?) {
        serializationService = ARouterServices.getInstance().navigation(SerializationService::class.java)
        with(companionTarget as ReactNativeActivity) {
            moduleName = if (null == intent.extras) moduleName else intent.extras!!.getString("moduleName", moduleName)
            data = if (null == intent.extras) data else intent.extras!!.getString("data", data)
        }
    }
}
