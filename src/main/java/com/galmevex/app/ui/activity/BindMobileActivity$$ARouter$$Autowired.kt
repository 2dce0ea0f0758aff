/*
 * When the router injects BindMobileActivity, as BaseActivity.onCreate does before initView, the
 * uuid and openId string extras are copied into its fields.
 */
package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.template.ISyringe

class `BindMobileActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target other than BindMobileActivity.
        val substitute = target as BindMobileActivity
        
        // Keeps the current value when extras are null or the key is absent.
        substitute.intentUuid = substitute.intent.extras?.getString("uuid", substitute.intentUuid) ?: substitute.intentUuid
        
        // Each key is read on its own, so one extra can be set while the other field keeps its
        // current value.
        substitute.intentOpenId = substitute.intent.extras?.getString("openId", substitute.intentOpenId) ?: substitute.intentOpenId
        
    }
}
