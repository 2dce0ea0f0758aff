/*
 * Drives a three-level category browser: a top tab strip, a left list of second-level categories
 * and a right list of commodities. loadData asks the presenter for level-1 categories, and
 * setHomeCategories then chains the requests: a level-1 result selects its first entry and
 * requests that entry's level-2 children; a level-2 result fills the left list, selects its first
 * entry and requests its commodities, which setCommodityList puts into the right list. Tapping a
 * different top tab or left entry moves the selection, shows the inline loader and repeats the
 * matching request. The presenter is attached in initView and detached in onDestroy.
 */
package com.galmevex.app.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.library.base.BaseFragment
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.CommodityBean
import com.galmevex.app.mvp.model.bean.HomeCategoryLevelBean
import com.galmevex.app.ui.adapter.FirstCategoryComponentAdapter
import com.galmevex.app.ui.adapter.HomeCategoryLeftAdapter
import com.galmevex.app.ui.adapter.HomeCategoryRightAdapter
import com.galmevex.app.utils.itemdecoration.DividerDecorationBuilder
import kotlinx.android.synthetic.main.fragment_home_category.*
import org.json.JSONObject
import unnamed.ErrorStatus
import unnamed.HomeCategoryContract
import unnamed.HomeCategoryPresenter
import unnamed.RouteBuilder
import unnamed.StatusBarUtils
import unnamed.onClick
import unnamed.showToast

class HomeCategoryFragment : BaseFragment(), HomeCategoryContract.View {

    private val presenterLazy = lazy { HomeCategoryPresenter() }
    /**
     * The adapter is built on first access and cached by lazy, so if the fragment has no activity
     * at that moment the value stays null, which is why callers go through ?. here.
     */
    private val leftAdapterLazy = lazy { if (activity != null) HomeCategoryLeftAdapter() else null }
    private val rightAdapterLazy = lazy { if (activity != null) HomeCategoryRightAdapter() else null }

    override fun initView() {
        presenter.attachView(this)
        setStatusView(multipleStatusView)
        activity?.let {
            StatusBarUtils.addStatusBarPadding(it, multipleStatusView)
        }
        second_tab_list.adapter = getLeftAdapter()
        second_tab_list.layoutManager = LinearLayoutManager(activity)
        second_tab_list.setHasFixedSize(true)
        // Tapping the already selected entry does nothing. Otherwise the old and new rows are both
        // redrawn so the highlight moves, for example selected 0 and tap 2 redraws rows 0 and 2
        // and stores 2, and then the commodities of the tapped category are requested.
        getLeftAdapter()?.setOnItemClickListener { _, _, position ->
            if (getLeftAdapter()!!.selectedPosition != position) {
                getLeftAdapter()!!.notifyItemChanged(getLeftAdapter()!!.selectedPosition)
                getLeftAdapter()!!.notifyItemChanged(position)
                getLeftAdapter()!!.selectedPosition = position
                setRefreshing(true)
                presenter.loadCommodities(getLeftAdapter()!!.data!![position].categoryId!!)
            }
        }
        third_tab_list.adapter = getRightAdapter()
        third_tab_list.layoutManager = LinearLayoutManager(activity)
        third_tab_list.addItemDecoration(DividerDecorationBuilder.Builder(activity).setHeight(R.dimen.category_divider_height).setColor(resources.getColor(R.color.gallery_divider)).build())
        third_tab_list.setHasFixedSize(true)
        getRightAdapter()?.setEmptyView(R.layout.layout_common_empty)
        // Opens the detail page through the route, passing moduleName GoodDetailPage and a JSON
        // string holding the item's productId and specificationsId as the data parameter.
        getRightAdapter()?.setOnItemClickListener { _, _, position ->
            getRightAdapter()!!.getItem(position).also {
                val json = JSONObject()
                json.put("productId", it?.productId)
                json.put("specificationsId", it?.specificationsId)
                RouteBuilder.route("/galmevex/react").addParam("moduleName", "GoodDetailPage")
                    .addParam("data", json.toString()).navigate()
            }
        }
        search_header_layout.onClick {
            RouteBuilder.route("/galmevex/react").addParam("moduleName", "SearchPage").navigate()
        }
        // Same selection pattern as the left list. A change requests the level-2 categories of the
        // tapped tab, whose result in turn resets the left list and reloads commodities.
        first_tab_list.setItemClickListener { baseQuickAdapter, _, position ->
            val firstCategoryComponentAdapter = baseQuickAdapter as FirstCategoryComponentAdapter
            if (firstCategoryComponentAdapter.selectedPosition != position) {
                firstCategoryComponentAdapter.notifyItemChanged(firstCategoryComponentAdapter.selectedPosition)
                firstCategoryComponentAdapter.notifyItemChanged(position)
                firstCategoryComponentAdapter.selectedPosition = position
                setRefreshing(true)
                presenter.loadCategoryLevels(2, firstCategoryComponentAdapter.getItem(position).categoryId!!)
            }
        }
    }

    /**
     * Starts the chain with the full-page loading state and level 1 under parent id 0.
     */
    override fun loadData() {
        showLoading()
        presenter.loadCategoryLevels(1, 0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Uses the inline loader, separate from the full status view that showLoading and
     * dismissLoading switch.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            showLoading2()
        } else {
            hideLoading2()
        }
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    /**
     * Level 1 updates the top strip. Any other level is handled as level 2 and updates the left
     * list. In both cases the first entry becomes selected, and its categoryId drives the next
     * request.
     */
    override fun setHomeCategories(level :Int, homeCategoryList: List<HomeCategoryLevelBean>?) {
        if (1 == level) {
            first_tab_list.setData(homeCategoryList)
            (first_tab_list.adapter as FirstCategoryComponentAdapter).selectedPosition = 0
            presenter.loadCategoryLevels(2, homeCategoryList!![0]!!.categoryId!!)
        } else {
            getLeftAdapter()?.setList(homeCategoryList)
            getLeftAdapter()?.selectedPosition = 0
            presenter.loadCommodities(homeCategoryList!![0].categoryId!!)
        }
    }

    override fun setCommodityList(commodityBeanList: ArrayList<CommodityBean>?) {
        getRightAdapter()?.setList(commodityBeanList)

    }

    /**
     * The toast is always shown. The status view then shows the no-network, empty or generic error
     * state according to requestType.
     */
    override fun showError(errorMsg: String, requestType: Int) {
        showToast(errorMsg)
        if (requestType == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else if (requestType == ErrorStatus.NO_DATA) {
            multipleStatusView?.showEmpty()
        } else {
            multipleStatusView?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Accessors that create the presenter and adapters on first use.
     */
    private val presenter get() = presenterLazy.value
    private fun getLeftAdapter() = leftAdapterLazy.value
    private fun getRightAdapter() = rightAdapterLazy.value

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): HomeCategoryFragment {
            val args = Bundle()
            val fragment = HomeCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_home_category

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
