package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import unnamed.ARouterServices
import unnamed.AutowiredInjector

/**
 * Copies intent extras into MainActivity fields.
 */
public class `MainActivity$$ARouter$$Autowired` : AutowiredInjector {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouterServices.getInstance()
    		.navigation<SerializationService>(SerializationService::class.java)
    val substitute = target as MainActivity
    // Falls back to the field's current value (0), so a missing extra keeps the home tab.
    substitute.currTabIndex = substitute.intent.getIntExtra("currTabIndex",
    		substitute.currTabIndex)
  }
}
