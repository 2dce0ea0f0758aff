/*
 * Runs process-wide setup once: context and screen helpers, a lifecycle observer, routing, the
 * stored session, the base address and crash handling. initRouter must finish before anything
 * navigates. After a crash, CrashErrorActivity is shown, and its restart opens SplashActivity.
 */
package com.galmevex.app

import android.content.Context
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.base.library.base.BaseApplication
import com.galmevex.app.ui.activity.CrashErrorActivity
import com.galmevex.app.ui.activity.SplashActivity
import unnamed.ActivityLifecycleObserver
import unnamed.AppContextHolder
import unnamed.BaseUrlHolder
import unnamed.ScreenUtils
import unnamed.SpUtils
import unnamed.UserSession

open class MyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        ScreenUtils.init(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleObserver())
        initRouter()
        UserSession.restoreSession()
        // The address saved in the developer settings, else the production host.
        BaseUrlHolder.setBaseUrl(SpUtils.instance.getString("env_url", "https://www.app.example"))
        CaocConfig.Builder.create()
            .errorActivity(CrashErrorActivity::class.java)
            .restartActivity(SplashActivity::class.java)
            .apply()
        // install uses the configuration applied just above, so the builder call has to come
        // first.
        CustomActivityOnCrash.install(this)
    }

    /**
     * Registers the route tables before init, as ARouter's build plugin does, so no dex scan is
     * needed.
     */
    private fun initRouter() {
        // register is not public, so it is found by name and made accessible; getDeclaredMethod
        // throws NoSuchMethodException if the router library lacks the method.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (table in listOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$app", "Interceptors\$\$app")) {
            // invoke gets a null receiver because register is static. Each string is one table's
            // full class name, such as com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$table")
        }
        ARouter.init(this)
    }

    companion object {
        fun getAppContext(): Context {
            return context
        }
    }
}
