/*
 * Shows a store list with a city label, a search box, a sort button and a header row of store-type
 * shortcuts. onResume copies UserSession.title into the city label and reloads stores when the
 * label differs from its tag. handleStoreData sets that tag to the label text once data arrives,
 * so stores load on the first resume and again after the city changes. loadData is empty, so
 * loading happens only in onResume and on search. The presenter is attached in initView and
 * detached in onDestroy.
 */
package com.galmevex.app.ui.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.base.library.base.BaseFragment
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.StoreListBean
import kotlinx.android.synthetic.main.fragment_home_food.*
import unnamed.RouteBuilder
import unnamed.StoreListContract
import unnamed.StoreListPresenter
import unnamed.UserSession
import unnamed.onClick
import unnamed.onTextChange

class HomeFoodFragment : BaseFragment(), StoreListContract.View {
    private val presenterLazy = lazy { StoreListPresenter() }

    companion object {
        fun newInstance(): HomeFoodFragment {
            val fragment = HomeFoodFragment()
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_home_food

    override fun onResume() {
        super.onResume()
        tv_cityName?.let {
            it.text = UserSession.title
        }
        // The tag holds the city of the last loaded data. Before any load it is null, so the texts
        // differ and a load starts.
        if (!TextUtils.equals(tv_cityName?.tag as CharSequence?, tv_cityName?.text)) {
            presenter.loadStores("", "", "")
        }
    }

    override fun loadData() {
    }

    override fun initView() {
        presenter.attachView(this)
        tv_cityName.onClick {
            RouteBuilder.navigateTo("/galmevex/address/selected")
        }
        btn_sort.onClick {
            activity?.let { presenter.showSortPopup(it, this.btn_sort) }
        }
        address_edit.onTextChange { s, _, _, _ -> TextUtils.isEmpty(s.toString().trim()) }
        // Returns true only for the search action, so only that action is consumed. Blank input
        // after trimming starts no request.
        address_edit.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchText = textView.text.toString().trim()
                if (!TextUtils.isEmpty(searchText)) {
                    presenter.loadStores(searchText, "", "")
                }
            }
            actionId == EditorInfo.IME_ACTION_SEARCH
        }

        val headerView: LinearLayout = LayoutInflater.from(activity).inflate(R.layout.header_store_home, null) as LinearLayout
        setupHeaderClicks(headerView)
        mRecyclerView.setHeader(headerView)
    }

    /**
     * Each child of the header navigates to the store list with storeType set to its index as a
     * string, for example the third child passes "2".
     */
    private fun setupHeaderClicks(headerView: LinearLayout) {
        val headerChildCount = headerView.childCount
        for (i in 0 until headerChildCount) {
            val header = headerView.getChildAt(i)
            header?.apply {
                onClick {
                    RouteBuilder.route("/galmevex/store/list").addParam("storeType", "" + i).navigate()
                }
            }
        }
    }

    /**
     * A null store or null data leaves the list and the tag unchanged, so the next resume tries
     * the load again.
     */
    override fun handleStoreData(store: StoreListBean?) {
        store?.data?.let {
            mRecyclerView.setData(it)
            tv_cityName.tag = tv_cityName.text.toString()
        }
    }

    override fun dismissLoading() {
        hideLoading2()
    }

    override fun showLoading() {
        showLoading2()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private val presenter get() = presenterLazy.value
}
