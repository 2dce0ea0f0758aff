/*
 * Base class for activities hosting React Native content. Back presses go to the React instance
 * manager, and a lazily built ReactNativePresenter is attached in onCreate and released in
 * onDestroy. A location permission grant starts location updates; any other grant result shows a
 * toast asking for it.
 */
package com.galmevex.app.ui.activity

import android.Manifest
import android.os.Bundle
import com.base.library.base.BaseActivity
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import unnamed.ErrorContract
import unnamed.ReactNativePresenter
import unnamed.ReactNativeManager
import unnamed.ToastUtil
import unnamed.showToast

/**
 * Description 处理重新定位的Activity基类
 */
abstract class BaseReactNativeActivity : BaseActivity(), ErrorContract.View, DefaultHardwareBackBtnHandler {

    private val presenterLazy = lazy { ReactNativePresenter() }
    /**
     * Internal so subclasses in this module can call the presenter, e.g. to start location after a
     * permission grant.
     */
    internal val mRNPresenter: ReactNativePresenter get() = presenterLazy.value

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRNPresenter.attachView(this)
    }

    override fun showLoading() {
        this.showBaseLoading()
    }

    override fun dismissLoading() {
        this.dismissBaseLoading()
    }

    /**
     * Real back navigation happens only through this callback from DefaultHardwareBackBtnHandler.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * Back presses go to React Native first; it hands them back through invokeDefaultOnBackPressed.
     */
    override fun onBackPressed() {
        ReactNativeManager.getReactInstanceManager().onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mRNPresenter.detachView()
        mRNPresenter.stopLocation()
    }

    /**
     * Only request code 0 including fine location starts updates. Every other callback shows the
     * authorization toast.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 0 && perms.isNotEmpty() && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mRNPresenter.startLocation()
        } else {
            ToastUtil.showToast("请授权位置权限")
        }
    }

}
