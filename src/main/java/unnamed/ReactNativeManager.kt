/*
 * Owns one process-wide ReactInstanceManager and a cache of ReactRootViews keyed by JS component
 * name. getReactInstanceManager builds the instance on first use. startReactView starts each
 * component at most once while it is cached. The Activity callbacks forward host lifecycle events,
 * back-button handling and activity results to the instance. Each of these is a no-op until the
 * instance has been built by one of the first two methods.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.MutableContextWrapper
import android.view.KeyEvent
import android.view.ViewGroup
import com.base.library.base.BaseApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import java.util.WeakHashMap

/**
 * ReactNative 的管理类
 */
object ReactNativeManager {

    private var reactInstanceManager: ReactInstanceManager? = null
    /**
     * Keys are held weakly, so an entry lasts only while its name string is strongly reachable
     * elsewhere, and its root view goes with it.
     */
    private val reactRootViews = WeakHashMap<String, ReactRootView>()

    /**
     * return ReactNative InstanceManager
     */
    fun getReactInstanceManager(): ReactInstanceManager {
        // Built lazily once. SoLoader is initialised before the builder, and the context is cast
        // to Application, so BaseApplication.context must return the Application.
        if (reactInstanceManager == null) {
            SoLoader.init(BaseApplication.context, false)
            val builder = ReactInstanceManager.builder()
            builder.setApplication(BaseApplication.context as Application)
            // The bundle is loaded from the APK assets with developer support off. The instance
            // starts in BEFORE_RESUME until onActivityResume reports a host.
            builder.setBundleAssetName("index.android.bundle")
            builder.setJSMainModulePath("index")
            builder.addPackage(MainReactPackage())
            builder.addPackage(SupportPackage())
            builder.addPackage(CustomReactPackage())
            builder.setUseDeveloperSupport(false)
            builder.setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
            reactInstanceManager = builder.build()
        }
        return reactInstanceManager!!
    }

    /**
     * @param componentName 指定相应js入口
     * 启动一个新的 ReactRootView
     */
    fun startReactView(componentName: String) {
        // A component that is already cached is not started again, so repeated calls with the same
        // name keep the existing view.
        if (reactRootViews[componentName] != null) {
            return
        }
        if (reactInstanceManager == null) {
            getReactInstanceManager()
        }
        // The view is built on the Application context inside a MutableContextWrapper, whose base
        // context can later be replaced through setBaseContext.
        val rootView = ReactRootView(MutableContextWrapper(BaseApplication.context))
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.startReactApplication(reactInstanceManager, componentName, null)
        reactRootViews[componentName] = rootView
    }

    /*region Activity 生命周期的回调处理*/

    fun onActivityResume(activity: DefaultHardwareBackBtnHandler) {
        // Only a handler that is also an Activity is forwarded; it serves both as the host
        // Activity and as the back-button handler.
        if (activity is Activity) {
            reactInstanceManager?.onHostResume(activity, activity)
        }
    }

    fun onActivityPause(activity: DefaultHardwareBackBtnHandler) {
        if (activity is Activity) {
            reactInstanceManager?.onHostPause(activity)
        }
    }

    fun onActivityDestroy(activity: DefaultHardwareBackBtnHandler) {
        if (activity is Activity) {
            reactInstanceManager?.onHostDestroy(activity)
        }
    }

    fun onMenuKeyPressed(keyCode: Int): Boolean {
        // Returns true for the menu key even when no instance exists yet, which consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            reactInstanceManager?.showDevOptionsDialog()
            return true
        }
        return false
    }

    fun onHostDestroy() {
        reactInstanceManager?.destroy()
    }

    fun onActivityResult(activity: DefaultHardwareBackBtnHandler, requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity is Activity) {
            reactInstanceManager?.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    /*endregion*/
}
