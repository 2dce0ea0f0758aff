/*
 * Supplies the app's own React Native package, which ReactNativeManager adds to its builder.
 * createNativeModules returns a new list holding one CustomNativeModule bound to the given
 * context. createViewManagers returns an empty list, so no custom views are exposed.
 */
package unnamed

import android.view.View
import com.galmevex.app.react.module.CustomNativeModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class CustomReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val nativeModules = ArrayList<NativeModule>()
        nativeModules.add(CustomNativeModule(reactContext))
        return nativeModules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return ArrayList()
    }

}
