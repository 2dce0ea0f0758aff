/*
 * Shows the shopping cart screen and keeps it in step with the cart held by CartPresenter. The
 * fragment attaches the presenter and registers with EventBus in initView, then reloads the cart
 * whenever it resumes while visible or is unhidden. Results come back through setCartInfo and
 * setItemChecked, which rebuild the cartItems list shared with the adapter, set the select-all
 * box, total and settle button, and publish the cart count. Clicks and EventBus "operateCart"
 * events are passed to the presenter. onDestroy releases both the presenter and the EventBus
 * registration.
 */
package com.galmevex.app.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.base.library.base.BaseFragment
import com.galmevex.app.mvp.model.bean.CartInfoBean
import com.galmevex.app.mvp.model.bean.CartItemBean
import com.galmevex.app.mvp.model.bean.CommodityBean
import com.galmevex.app.ui.adapter.HomeCartProviderMultiAdapter
import kotlinx.android.synthetic.main.fragment_home_cart.*
import org.json.JSONException
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import unnamed.CartContract
import unnamed.CartPresenter
import unnamed.ConfirmDialogHelper
import unnamed.CartCount
import unnamed.DialogListeners
import unnamed.ErrorStatus
import unnamed.PriceTextSetter
import unnamed.R
import unnamed.RouteBuilder
import unnamed.StatusBarUtils
import unnamed.ToastUtil
import unnamed.onClick
import unnamed.showToast

/**
 * 购物车 Fragment
 */
class HomeCartFragment : BaseFragment(), CartContract.View, SwipeRefreshLayout.OnRefreshListener {

    private val presenterLazy = lazy { CartPresenter() }
    private val presenter: CartPresenter
        get() = presenterLazy.value
    /**
     * One list instance is handed to the adapter and refilled in place by setCartInfo.
     * getCheckedCartIds reads from it.
     */
    private val cartItems = ArrayList<CartItemBean>()
    /**
     * The lazy value is fixed on first access: if activity is null then, the adapter stays null,
     * so every use goes through a safe call.
     */
    private val adapterLazy = lazy { activity?.let { HomeCartProviderMultiAdapter(cartItems) } }
    private val adapter: HomeCartProviderMultiAdapter?
        get() = adapterLazy.value

    companion object {
        /**
         * The title is not stored, and the bundle stays empty.
         */
        fun newInstance(title: String): HomeCartFragment {
            val fragment = HomeCartFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_cart

    override fun initView() {
        // The presenter is attached before any click listener that can call it is set.
        presenter.attachView(this)
        EventBus.getDefault().register(this)
        setStatusView(multipleStatusView)
        cart_swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary)
        cart_swiperefresh.setOnRefreshListener(this)
        cart_recyclerview.layoutManager = LinearLayoutManager(activity)
        cart_recyclerview.adapter = adapter
        adapter?.setOnItemChildClickListener { _, _, _ -> }
        activity?.let { StatusBarUtils.addStatusBarPadding(it, cart_toolbar) }
        cart_check_all.onClick {
            // 购物车全选
            val checkType = cart_check_all.tag as Int
            // The tag holds the last checkedAll value written by setItemChecked, and the presenter
            // receives that current state.
            presenter.toggleSelectAll(checkType)
        }
        cart_delete.onClick {
            // The ids are collected when delete is pressed, so the dialog deletes that set even if
            // checks change before it is confirmed.
            val cartIds = getCheckedCartIds()
            if (cartIds.isEmpty()) {
                ToastUtil.show("还没有选择商品哦")
            } else {
                activity?.let { activity ->
                    ConfirmDialogHelper.showDialogWithCancel(activity, "确定删除勾选商品吗",
                            "取消", "确定",
                            object : DialogListeners.ButtonClickListener {
                                override fun onButtonClick(dialog: Dialog, style: Int, which: Int) {
                                    dialog.dismiss()
                                    // 1 is the confirm button
                                    if (1 == which) {
                                        presenter.deleteCartItems(cartIds)
                                    }
                                }
                            })
                }
            }

        }


        cart_settle_btn.onClick {

            // The tag is the checkedAmount set in refreshSummary. A null or zero tag shows the
            // toast, and a value such as 3 opens the settle page.
            val checkAmount = it.tag
            if (checkAmount == null || checkAmount as Int <= 0) {
                ToastUtil.show("还没有选择商品哦")
            } else {
                RouteBuilder.route("/galmevex/react")
                        .addParam("moduleName", "SettlePage")
                        .navigate()
            }
        }
    }

    override fun loadData() {

    }

    override fun onRefresh() {
        // The spinner is turned on by hand because this method is also called from onResume,
        // onHiddenChanged and setItemChecked, not only by a swipe.
        cart_swiperefresh.isRefreshing = true
        presenter.loadCart(true)
    }

    override fun hideLoading() {
        cart_swiperefresh.isRefreshing = false
        multipleStatusView?.showContent()
    }

    override fun onResume() {
        super.onResume()
        // Hidden tab fragments are not reloaded here. onHiddenChanged reloads them when they are
        // shown.
        if (isVisible) {
            onRefresh()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onRefresh()
        }
    }

    @Subscriber(tag = "operateCart")
    @Throws(JSONException::class)
    fun operateCart(product: CommodityBean) {
        // Types 1 and 2 both add the product and differ only in the third argument, 2 versus 1.
        // Type 3 flips the check: checked 1 becomes 0, and any other value becomes 1. Type 4
        // deletes one cartId and type 5 clears the cart. Any other value is ignored.
        when (product.operateTypeCart) {
            1 -> presenter.addToCart(1, product.productId, 2, product.specificationsId)
            2 -> presenter.addToCart(1, product.productId, 1, product.specificationsId)
            3 -> presenter.updateCartItemChecked(product.cartId, if (product.checked == 1) 0 else 1)
            4 -> presenter.deleteCartItems(arrayListOf(product.cartId))
            5 -> presenter.clearCart()
        }
    }

    private fun getCheckedCartIds(): List<Int> {
        val result = ArrayList<Int>()
        for (item in cartItems) {
            // Groups with a null productList are skipped, and only products with checked == 1 are
            // collected.
            item.productList?.let { products ->
                for (p in products) {
                    if (p.checked == 1) {
                        result.add(p.cartId)
                    }
                }
            }
        }
        return result
    }

    override fun setCartInfo(cartInfoBean: CartInfoBean?) {
        cartItems.clear()
        var emptyCart = true
        // On-sale items are listed before expired ones.
        if (cartInfoBean?.onSaleProductList != null && cartInfoBean.onSaleProductList!!.isNotEmpty()) {
            cartItems.addAll(cartInfoBean.onSaleProductList!!)
            emptyCart = false
        }
        if (cartInfoBean?.expiredProductList != null && cartInfoBean.expiredProductList!!.isNotEmpty()) {
            cartItems.addAll(cartInfoBean.expiredProductList!!)
            emptyCart = false
        }
        // When both lists are null or empty, a single Empty placeholder is shown, the count is set
        // to 0 and the summary is left untouched.
        if (emptyCart) {
            cartItems.add(CartItemBean(CartItemBean.Empty))
            CartCount.setCartNumber(0)
        } else {
            refreshSummary(cartInfoBean)
            CartCount.setCartNumber(cartInfoBean!!.totalAmount!!)
        }
        // The dot update is posted after the count has been stored.
        EventBus.getDefault().post(-1, "updateCartDot")
        cart_delete.visibility = if (emptyCart) View.GONE else View.VISIBLE
        cart_bottom_layout.visibility = if (emptyCart) View.GONE else View.VISIBLE
        adapter?.setList(cartItems)
    }

    override fun setItemChecked(checkedAll: Int, refresh: Boolean) {
        val checkAll = cart_check_all
        // checkedAll 1 gives checked and enabled, and 2 disables the box while leaving its checked
        // state as it was. Any other value gives unchecked and enabled.
        if (checkedAll == 1) {
            checkAll.isEnabled = true
            checkAll.isChecked = true
        } else if (checkedAll == 2) {
            checkAll.isEnabled = false
        } else {
            checkAll.isEnabled = true
            checkAll.isChecked = false
        }
        checkAll.tag = checkedAll
        if (refresh) {
            onRefresh()
        }
    }

    private fun refreshSummary(bean: CartInfoBean?) {
        bean?.checkedAll?.let {
            // refresh is false here, because true would call onRefresh and reload the cart again
            // from inside setCartInfo.
            setItemChecked(it, false)
        }

        PriceTextSetter.setPriceText(cart_total_money, bean?.checkedTotalPrice)
        cart_settle_btn.text = "去结算(${bean?.checkedAmount})"
        cart_settle_btn.tag = bean?.checkedAmount
    }

    override fun showLoading() {
        showLoading2()
    }

    override fun dismissLoading() {
        // Unlike hideLoading, this leaves the swipe spinner untouched.
        hideLoading2()
        multipleStatusView?.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        showToast(errorMsg)
        // The toast is shown in both cases, and only the status view differs.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in initView. It is done in onDestroy, not in
        // onDestroyView.
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }

}
