/*
 * Saves the application context in a companion property during onCreate. Reading it before
 * onCreate throws, because the Delegates.notNull property is still unset.
 */
package com.base.library.base

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

open class BaseApplication  : Application() {
    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    companion object {
        var context: Context by Delegates.notNull()
            private set
    }
}
