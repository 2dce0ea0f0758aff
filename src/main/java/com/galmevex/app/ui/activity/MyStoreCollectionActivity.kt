/*
 * Lists the stores the user has collected and lets a long press remove one after a confirmation
 * dialog. The presenter attaches in initView and detaches in onDestroy, and it reports back
 * through the view methods. handleStoreData fills the list and enables long press, and
 * updateStoreList drops the removed row by its position.
 */
package com.galmevex.app.ui.activity

import android.app.Dialog
import android.view.View
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.StoreInfoBean
import com.galmevex.app.mvp.model.bean.StoreListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_myfavor.*
import unnamed.ConfirmDialogHelper
import unnamed.DialogListeners
import unnamed.FollowStorePresenter
import unnamed.StoreUpdateContract
import unnamed.OnItemLongClickListener
import unnamed.onClick
import unnamed.showToast

class MyStoreCollectionActivity : BaseActivity(), StoreUpdateContract.View, OnItemLongClickListener {
    private val followStorePresenter: FollowStorePresenter by lazy { FollowStorePresenter() }

    private fun getPresenter(): FollowStorePresenter {
        return followStorePresenter
    }

    override fun layoutId(): Int {
        return R.layout.activity_myfavor
    }

    override fun start() {

    }

    override fun initData() {
        getPresenter().loadStoreList()
    }

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_bar_collection)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()

        getPresenter().attachView(this)

        page_title.text = "我的收藏"

        page_back.onClick {
            finish()
        }
    }

    override fun showLoading() {
        showBaseLoading()
    }

    override fun dismissLoading() {
        dismissBaseLoading()
    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    override fun handleStoreData(storeListBean: StoreListBean?) {
        // A null bean or null data leaves the list as it was; no empty state is shown.
        val storeList = storeListBean?.data ?: return

        mRecyclerView.setData(storeList)
        // The long-press listener is wired only once data has arrived, so rows cannot be removed
        // before the first load completes.
        mRecyclerView.setItemLongClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }

    override fun updateStoreList(position: Int) {
        mRecyclerView.removeItem(position)
    }


    // 长按取消收藏-begin
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        ConfirmDialogHelper.showDialogWithMessage(this,
                "取消收藏?",
                "提示",
                "取消",
                "确定",
                object : DialogListeners.ButtonClickListener {
                    override fun onButtonClick(dialog: Dialog, style: Int, which: Int) {
                        // The dialog is dismissed for either button; only the confirm choice goes
                        // on to the request.
                        dialog.dismiss()

                        // 确定按钮
                        if (1 == which) {
                            // The item is read at click time using the position captured at long
                            // press. That position is passed to toggleFollow so that
                            // updateStoreList can later remove the same row.
                            val storeInfo = adapter.getItem(position) as StoreInfoBean
                            getPresenter().toggleFollow(storeInfo.id, false, position)
                        }
                    }
                }
        )

        // Returning true consumes the long press, so no ordinary click fires afterwards.
        return true
    }
    // 长按取消收藏-end
}
