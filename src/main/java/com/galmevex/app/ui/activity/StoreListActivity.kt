/*
 * Shows a store list that can be searched by keyword or sorted through a popup. All loading and
 * sorting work is handed to a StoreListPresenter. ARouter injects the store type into mStoreType,
 * and initData uses it for the first load. Results come back through handleStoreData, which fills
 * the StoreListComponentView. The one presenter is attached in initView and detached in onDestroy,
 * so its callbacks reach this view only between those calls.
 */
package com.galmevex.app.ui.activity

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.base.library.base.BaseActivity
import com.galmevex.app.mvp.model.bean.StoreListBean
import com.galmevex.app.ui.component.StoreListComponentView
import com.gyf.immersionbar.ImmersionBar
import unnamed.R
import unnamed.StoreListContract
import unnamed.StoreListPresenter
import unnamed.onClick
import unnamed.onTextChange

class StoreListActivity : BaseActivity(), StoreListContract.View {

    @JvmField
    @Autowired(name = "storeType")
    var mStoreType: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_store_list
    }

    override fun start() {
    }

    private object AddressTextChangedAction {
        fun onAddressTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val inputText = s.toString()

            // The result is not used; typing does not trigger a search
            TextUtils.isEmpty(inputText.trim())
        }
    }

    private object PresenterFactory {
        val instance = { createPresenter() }

        private fun createPresenter(): StoreListPresenter {
            return StoreListPresenter()
        }
    }

    /**
     * Built on first access and then reused, so attachView, loadStores, showSortPopup and
     * detachView all act on the same presenter instance.
     */
    private val presenterHolder: StoreListPresenter by lazy(PresenterFactory.instance)

    private fun getPresenter(): StoreListPresenter {
        return presenterHolder
    }

    override fun initData() {
        getPresenter().loadStores("", mStoreType, "")
    }

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()

        getPresenter().attachView(this)


        findViewById<View>(R.id.page_back).onClick {
            finish()
        }

        findViewById<View>(R.id.btn_sort).onClick {
            getPresenter().showSortPopup(this, findViewById(R.id.btn_sort))
        }

        findViewById<EditText>(R.id.address_edit).onTextChange { s, start, before, count ->
            AddressTextChangedAction.onAddressTextChanged(s, start, before, count)
        }


        // A search action returns true and consumes the key even when the trimmed text is empty
        // and nothing loads. The keyword load passes an empty type, so mStoreType does not narrow
        // it. Any other action returns false and gets default handling.
        findViewById<EditText>(R.id.address_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = v.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    getPresenter().loadStores(keyword, "", "")
                }
                true
            } else {
                false
            }
        }


    }

    override fun handleStoreData(bean: StoreListBean?) {

        // A null bean or a null data list leaves the list as it was.
        if (bean?.data != null) {
            bean.data?.let {
                findViewById<StoreListComponentView>(R.id.mRecyclerView).setData(it);
            }
        }


    }

    override fun showLoading() {
        showBaseLoading()
    }

    override fun dismissLoading() {
        dismissBaseLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }
}
