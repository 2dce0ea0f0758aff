/*
 * When the router injects MainActivity, currTabIndex is set from the int extra of the same name,
 * before initView runs.
 */
package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies intent extras into MainActivity fields.
 */
public class `MainActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance()
    		.navigation<SerializationService>(SerializationService::class.java)
    // Any other target class throws ClassCastException. getIntExtra returns the fallback both for
    // a missing key and for a value of another type.
    val substitute = target as MainActivity
    // Falls back to the field's current value (0), so a missing extra keeps the home tab.
    substitute.currTabIndex = substitute.intent.getIntExtra("currTabIndex",
    		substitute.currTabIndex)
  }
}
