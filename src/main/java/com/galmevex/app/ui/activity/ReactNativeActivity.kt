/*
 * Hosts the React Native module named by moduleName in the content container and forwards
 * lifecycle, activity-result and menu-key events to ReactNativeManager. The root view is built
 * only on the first onResume, using the shared instance manager and the intent extras as initial
 * props. Every resume also sends JavaScript a "ReactNativeEvent" whose eventName is onResume.
 * onDestroy notifies the manager, then unmounts the root view.
 */
package com.galmevex.app.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import com.galmevex.app.R
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_react_native.*
import org.json.JSONObject
import unnamed.ReactNativeManager
import unnamed.showToast

class ReactNativeActivity : BaseReactNativeActivity() {

    override fun layoutId(): Int = R.layout.activity_react_native
    override fun start() {}

    @JvmField
    var moduleName: String? = null
    @JvmField
    var data: String? = null

    private var rootView: ReactRootView? = null

    var isLoaded: Boolean = false


    override fun initData() {
        // A null or empty name only shows a toast. The activity keeps running, and onResume still
        // passes that name to startReactApplication.
        if (moduleName.isNullOrEmpty()) {
            showToast("React页面不存在")
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
    }

    override fun onPause() {
        super.onPause()
        ReactNativeManager.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        // isLoaded stops later resumes from creating a second root view, which would mount the
        // module again.
        if (!isLoaded) {
            //React Render
            rootView = ReactRootView(this)
            val mParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            rootView?.layoutParams = mParams
            val extras = intent.extras
            val manager = ReactNativeManager.getReactInstanceManager()
            rootView?.startReactApplication(manager, moduleName, extras)
            mContentView.addView(rootView)
            isLoaded = true
        }
        ReactNativeManager.onActivityResume(this)

        //通知RN页面已恢复
        val jsModule = ReactNativeManager.getReactInstanceManager().currentReactContext?.getJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter::class.java) ?: return


        // The payload is a JSON string, not a map, so JS listeners must parse it. This emit is
        // skipped when currentReactContext is null.
        jsModule.emit("ReactNativeEvent",
                JSONObject()
                        .put("eventName", "onResume")
                        .put("moduleName", moduleName)
                        .toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        ReactNativeManager.onActivityDestroy(this)
        rootView?.unmountReactApplication()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ReactNativeManager.onActivityResult(this, requestCode, resultCode, data)
    }

    public override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ReactNativeManager.onMenuKeyPressed(keyCode)
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onBackPressed() {
        finish()
    }

}
