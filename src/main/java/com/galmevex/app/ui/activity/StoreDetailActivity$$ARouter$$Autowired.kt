package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.ARouterServices
import unnamed.AutowiredInjector

class `StoreDetailActivity$$ARouter$$Autowired` : AutowiredInjector {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouterServices.getInstance().navigation(SerializationService::class.java)
        val substitute = target as StoreDetailActivity
        // Keeps the current value when extras are null or the key is absent.
        substitute.mStoreId = substitute.intent.extras?.getString("storeId", substitute.mStoreId) ?: substitute.mStoreId
    }
}
