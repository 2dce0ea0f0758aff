/*
 * Mounts one React module in a root view and relays this fragment's resume, pause and destroy to
 * the shared React instance manager, together with the host activity. On each resume it also emits
 * a ReactNativeEvent that names the module, and the module is unmounted along with the fragment's
 * view.
 */
package com.galmevex.app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONObject
import unnamed.ReactNativeManager

/**
 * Hosts the React module named by the "moduleName" argument; the arguments are its props.
 */
class ReactNativeFragment : Fragment() {

    private var rootView: ReactRootView? = null

    companion object {
        fun newInstance(moduleName: String): ReactNativeFragment {
            val fragment = ReactNativeFragment()
            val bundle = Bundle()
            bundle.putString("moduleName", moduleName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = ReactRootView(requireContext())
        // The whole arguments bundle becomes the initial props, so the module also receives
        // moduleName among them.
        rootView?.startReactApplication(ReactNativeManager.getReactInstanceManager(), arguments?.getString("moduleName"), arguments)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The host activity (MainActivity) is a DefaultHardwareBackBtnHandler.
        val manager = ReactNativeManager.getReactInstanceManager()
        // Before a React context exists, currentReactContext is null, and the resume event below
        // is skipped rather than queued.
        manager.onHostResume(activity, activity as? DefaultHardwareBackBtnHandler)

        //通知RN页面已恢复
        manager.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("ReactNativeEvent", JSONObject()
                        .put("eventName", "onResume")
                        .put("moduleName", arguments?.getString("moduleName"))
                        .toString())
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the onHostResume call in onResume.
        ReactNativeManager.getReactInstanceManager().onHostPause(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unmounting follows the view's lifetime rather than the fragment's, and clearing the
        // field lets a recreated view mount afresh.
        rootView?.unmountReactApplication()
        rootView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        ReactNativeManager.getReactInstanceManager().onHostDestroy(activity)
    }
}
