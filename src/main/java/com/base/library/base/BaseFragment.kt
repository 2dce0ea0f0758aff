/*
 * Base fragment that loads data once, and only when the view exists and the user-visible hint is
 * true. setUserVisibleHint and onViewCreated both call tryLoadData, so the load runs on whichever
 * of the two arrives last. Subclasses supply the layout, initView and loadData. The class also
 * manages a reusable loading dialog and forwards permission results to EasyPermissions. It caches
 * findViewById lookups and clears that cache in onDestroyView.
 */
package com.base.library.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.classic.common.MultipleStatusView
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.R

abstract class BaseFragment : Fragment(), EasyPermissions.PermissionCallbacks{

    //view是否被创建的标志位
    private var viewCreated: Boolean = false

    //标记数据是否已经加载过，避免重复加载
    private var dataLoaded: Boolean = false

    //占位状态视图
    private var statusView: MultipleStatusView? = null

    //加载dialog
    private var loadingDialog: MaterialDialog? = null

    /**
     * Maps view ids to the results of getCachedView; it is created on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null
    protected fun setStatusView(statusView: MultipleStatusView?) {
        this.statusView = statusView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the fragment manager attaches the returned view.
        return inflater.inflate(getLayoutId(), null)
    }

    /**
     * The hint may arrive before the view exists; tryLoadData then skips, and onViewCreated loads
     * later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            tryLoadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //标记已经被创建
        viewCreated = true
        initView()
        //加载数据
        tryLoadData()
        // Only a status view that initView has set by this point gets the retry listener.
        statusView?.setOnClickListener(getRetryClickListener())

    }
    /**
     * 尝试加载数据
     */
    private fun tryLoadData() {
        // Example: the hint becomes true before the view exists, so this call skips; onViewCreated
        // then loads, and later hint changes do nothing because dataLoaded is true.
        if (userVisibleHint && viewCreated && !dataLoaded) {
            loadData()
            // The flag is set after loadData returns, so an exception thrown from loadData leaves
            // it false.
            dataLoaded = true
        }
    }
    /**
     * 重试按钮点击事件
     */
    private val retryClickListener = View.OnClickListener { loadData() }

    /**
     * 子类可重写实现 占位字图重试事件
     */
    open fun getRetryClickListener(): View.OnClickListener{
        // The default retry calls loadData directly and skips the dataLoaded check, so each click
        // reloads.
        return retryClickListener
    }

    /**
     * The dialog is built once and reused. If the fragment has no context, loadingDialog stays
     * null, nothing is shown, and the next call tries to build it again.
     */
    fun showLoading2() {
        if (loadingDialog == null) {
            loadingDialog = context?.let {
                // Not cancelable, so only hideLoading2 closes it; it is bound to this fragment's
                // lifecycle.
                MaterialDialog(it).cancelable(false)
                    .cornerRadius(8.0f)
                    .customView(R.layout.loading_view, noVerticalPadding = true)
                    .lifecycleOwner(this)
                    .maxWidth(R.dimen.dialog_width)
            }
            // A dim amount of zero leaves the screen behind the dialog undarkened.
            loadingDialog?.window?.setDimAmount(0f)
        }
        loadingDialog?.show()
    }
    fun hideLoading2() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }
    /**
     * 返回view ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 加载数据
     */
    abstract fun loadData()

    /**
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.i("EasyPermissions", "获取成功的权限$perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        //处理权限名字字符串
        val buffer: StringBuffer = StringBuffer()
        for (permission in perms) {
            buffer.append(permission)
            buffer.append("\n")
        }
        // Removes the trailing newline, so the permissions A and B become "A\nB".
        buffer.replace(buffer.length - 1, buffer.length, "")
        this.also {
            //用户点击拒绝并不在询问时候的处理
            if (EasyPermissions.somePermissionPermanentlyDenied(it, perms)) {
                Toast.makeText(activity, "已拒绝权限" + buffer + "并不再询问", Toast.LENGTH_SHORT).show()
                AppSettingsDialog.Builder(it)
                    .setRationale("此功能需要" + buffer + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show()
            }
        }

    }

    /**
     * Missing ids are not remembered, so they are searched again on each call. Before the view
     * exists, or after it is destroyed, this returns null.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = view ?: return null
            cachedView = cachedView.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    open fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views from the destroyed hierarchy from being returned once the
        // view is recreated.
        clearViewCache()
    }
}
