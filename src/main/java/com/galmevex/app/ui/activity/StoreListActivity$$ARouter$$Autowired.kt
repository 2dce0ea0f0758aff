/*
 * When the router injects StoreListActivity, the storeType string extra is copied into mStoreType,
 * and the field's own value serves as the fallback.
 */
package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.template.ISyringe

class `StoreListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target class throws ClassCastException here, before any field is touched.
        val substitute = target as StoreListActivity
        // Keeps the current value when extras are null or the key is absent.
        substitute.mStoreType = substitute.intent.extras?.getString("storeType", substitute.mStoreType) ?: substitute.mStoreType
    }
}
