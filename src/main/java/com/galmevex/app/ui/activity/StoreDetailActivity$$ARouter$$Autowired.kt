/*
 * When the router injects StoreDetailActivity, the storeId string extra is copied into mStoreId,
 * and the field's own value serves as the fallback.
 */
package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.template.ISyringe

class `StoreDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target class throws ClassCastException here, before any field is touched.
        val substitute = target as StoreDetailActivity
        // Keeps the current value when extras are null or the key is absent.
        substitute.mStoreId = substitute.intent.extras?.getString("storeId", substitute.mStoreId) ?: substitute.mStoreId
    }
}
