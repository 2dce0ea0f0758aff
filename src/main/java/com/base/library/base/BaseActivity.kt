/*
 * Subclasses supply a layout id and three setup hooks, which onCreate runs once in a fixed order.
 * One loading dialog per activity is created on demand and then reused. Permission results are
 * passed on to EasyPermissions, which calls back the granted or denied method for subclasses to
 * override.
 */
package com.base.library.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import pub.devrel.easypermissions.EasyPermissions
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.R

/**
 * Base of the screens: sets the layout, injects the route's extras, then runs initView,
 * initData and start; shows a loading dialog and hands permission results to EasyPermissions.
 */
abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    //加载dialog
    private var loadingDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // Injection runs after setContentView and before initView, so the hooks already see the
        // routed extras in their fields.
        ARouter.getInstance().inject(this)
        initView()
        initData()
        start()
    }

    protected abstract fun layoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun start()

    fun showBaseLoading() {
        showBaseLoading(null)
    }

    /**
     * The dialog is built only on the first call and reused afterwards, so a message set earlier
     * stays until a new non-null one replaces it.
     */
    fun showBaseLoading(message: String?) {
        if (loadingDialog == null) {
            loadingDialog = MaterialDialog(this).cancelable(false)
                .cornerRadius(8.0f)
                .customView(R.layout.loading_view, noVerticalPadding = true)
                .lifecycleOwner(this)
                .maxWidth(R.dimen.dialog_width)
            // A dim amount of 0 leaves the screen behind the loading view undimmed.
            loadingDialog?.window?.setDimAmount(0f)
        }
        message?.let { loadingDialog?.message(text = it) }
        // Showing a window for an activity that is finishing can fail, so the call is skipped in
        // that case.
        if (!isFinishing) loadingDialog?.show()
    }

    fun dismissBaseLoading() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }
}
