/*
 * Copies the "moduleName" and "data" string extras from a ReactNativeActivity's launch intent into
 * its fields, keeping each field's current value when the extras bundle or that key is absent.
 */
package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.template.ISyringe

class `ReactNativeActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(companionTarget: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a ReactNativeActivity.
        with(companionTarget as ReactNativeActivity) {
            moduleName = if (null == intent.extras) moduleName else intent.extras!!.getString("moduleName", moduleName)
            data = if (null == intent.extras) data else intent.extras!!.getString("data", data)
        }
    }
}
