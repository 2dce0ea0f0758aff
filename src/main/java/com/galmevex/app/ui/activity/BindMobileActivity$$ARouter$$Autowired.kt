package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.ARouterServices
import unnamed.AutowiredInjector

class `BindMobileActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouterServices.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target other than BindMobileActivity.
        val substitute = target as BindMobileActivity
        
        // Keeps the current value when extras are null or the key is absent.
        substitute.intentUuid = substitute.intent.extras?.getString("uuid", substitute.intentUuid) ?: substitute.intentUuid
        
        substitute.intentOpenId = substitute.intent.extras?.getString("openId", substitute.intentOpenId) ?: substitute.intentOpenId
        
    }
}
