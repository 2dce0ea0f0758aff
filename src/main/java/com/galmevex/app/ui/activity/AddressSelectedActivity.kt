/*
 * Hosts a shipping-address picker that swaps three fragments in one container: nearby addresses
 * (index 0), a city list (1) and search results (2). showTab hides every fragment it has created,
 * then shows the requested one or creates and adds it. The page title's tag remembers the last
 * non-city index, so closing the city list returns to it. Location flows through the presenter:
 * start asks for permission, a grant requests a fix, and initCurrentLocation stores the city name
 * and coordinates that later searches use. Typing switches between index 0 and index 2 and runs a
 * search.
 */
package com.galmevex.app.ui.activity

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.amap.api.services.core.LatLonPoint
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.AddressCityBean
import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.galmevex.app.ui.fragment.AddressSelectedCityFragment
import com.galmevex.app.ui.fragment.AddressSelectedFragment
import com.galmevex.app.ui.fragment.AddressSelectedSearchFragment
import com.gyf.immersionbar.ImmersionBar
import unnamed.LocationContract
import unnamed.LocationPresenter
import unnamed.RouteBuilder
import unnamed.SafeNumberParser
import unnamed.UserSession
import unnamed.onClick
import unnamed.onTextChange

/**
 * Description 选择收货地址（附近地址视图 + 检索地址视图 + 选择城市视图）
 */
class AddressSelectedActivity : BaseActivity(), LocationContract.View, AddressSelectedCityFragment.ChangeCityListener {

    /**
     * Each fragment is created the first time its index is shown, then reused, so it stays null
     * until then.
     */
    private var cityFragment: AddressSelectedCityFragment? = null
    private var searchFragment: AddressSelectedSearchFragment? = null
    private var selectedFragment: AddressSelectedFragment? = null

    /**
     * The presenter is built on first access; initView attaches this view before start or
     * onDestroy use it.
     */
    private val presenterLazy = lazy { LocationPresenter() }
    private val presenter get() = presenterLazy.value

    // 当前坐标
    private var location: LatLonPoint =
        LatLonPoint(SafeNumberParser.parseDoubleOrDefault(
            UserSession.latitude
        ),
            SafeNumberParser.parseDoubleOrDefault(
                UserSession.longitude
            )
        )

    override fun layoutId() = R.layout.activity_address_selected

    override fun initData() {}

    override fun initView() {
        presenter.attachView(this)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_fff)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        // 初始化选择地址视图布局
        showTab(0)
        val cityView = findViewById<TextView>(R.id.tv_cityName)
        // The city label's Boolean tag records whether the city list is open. It starts closed.
        cityView.tag = false
        findViewById<View>(R.id.toolbar_bottom_line).visibility = View.GONE
        findViewById<TextView>(R.id.page_title)?.text = "选择收货地址"
        findViewById<ImageView>(R.id.page_back)?.onClick { finish() }
        findViewById<TextView>(R.id.toolbar_right_text).run {
            text = "新增地址"
            visibility = View.VISIBLE
            onClick {
                RouteBuilder.route("/galmevex/react")
                    .addParam("moduleName", "AddressPage")
                    .navigate()
            }
        }
        cityView.onClick {
            // Open: show the down arrow and go back to the index saved in the title tag. Closed:
            // show the up arrow and open the city list. The tag is flipped afterwards.
            if (it.tag as Boolean) {
                cityView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
                val index = findViewById<TextView>(R.id.page_title).tag as Int
                showTab(index)
            } else {
                cityView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                showTab(1)
            }
            cityView.tag = !(it.tag as Boolean)
        }
        findViewById<EditText>(R.id.address_edit).run {
            // A trimmed empty query goes back to the nearby view. Otherwise the untrimmed text is
            // searched in the labelled city around location.
            onTextChange { s, _, _, _ ->
                if (TextUtils.isEmpty(s.toString().trim())) {
                    showTab(0)
                } else {
                    showTab(2)
                    // searchFragment is non-null here because showTab commits synchronously and
                    // creates it on first use.
                    searchFragment?.search(s.toString(), this@AddressSelectedActivity.findViewById<TextView>(R.id.tv_cityName).text.toString(), location)
                }
            }
            // The search key is consumed even when the text is blank. Other editor actions pass
            // through.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = v.text.toString().trim()
                    if (!TextUtils.isEmpty(text)) {
                        showTab(2)
                        searchFragment?.search(text, this@AddressSelectedActivity.findViewById<TextView>(R.id.tv_cityName).text.toString(), location)
                    }
                    true
                } else {
                    false
                }
            }
        }


    }

    override fun start() {
        presenter.requestLocationPermission()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Location is requested only for request code 0 with fine location granted. The loading
        // state is cleared in initCurrentLocation.
        if (requestCode == 0 && perms.isNotEmpty() && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showLoading()
            presenter.requestLocation()
        }
    }

    /**
     * The presenter is detached and location updates stopped only after the base class's own
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        presenter.stopLocation()
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0 -> {
                if (selectedFragment != null)
                    transaction.show(selectedFragment!!)
                else {
                    // The nearby fragment receives whatever city name the label shows when it is
                    // first created.
                    selectedFragment = AddressSelectedFragment.newInstance(findViewById<TextView>(R.id.tv_cityName).text.toString())
                    transaction.add(R.id.rl_container, selectedFragment!!, "selected")
                }
            }
            1 -> {
                if (cityFragment != null)
                    transaction.show(cityFragment!!)
                else {
                    cityFragment = AddressSelectedCityFragment.newInstance()
                    transaction.add(R.id.rl_container, cityFragment!!, "city")
                }
            }
            2 -> {
                if (searchFragment != null)
                    transaction.show(searchFragment!!)
                else {
                    searchFragment = AddressSelectedSearchFragment.newInstance(0)
                    transaction.add(R.id.rl_container, searchFragment!!, "search")
                }
            }
        }
        // The city list is not recorded, so the saved index is always 0 or 2. Toggling or choosing
        // a city returns to the tab used before the list.
        if (index != 1) {
            findViewById<TextView>(R.id.page_title).tag = index
        }
        // Committing immediately, even after state is saved, lets callers use the fragment field
        // straight after this call.
        transaction.commitNowAllowingStateLoss()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        cityFragment?.let { transaction.hide(it) }
        searchFragment?.let { transaction.hide(it) }
        selectedFragment?.let { transaction.hide(it) }
    }

    /**
     * Resets the arrow and returns to the saved tab. The city label's open/closed tag is left
     * unchanged.
     */
    override fun changeCity(city: AddressCityBean) {
        findViewById<TextView>(R.id.tv_cityName).text = city.name
        findViewById<TextView>(R.id.tv_cityName).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
        val index = findViewById<TextView>(R.id.page_title).tag as Int
        showTab(index)
    }

    override fun initCurrentLocation(bean: AddressInfoBean?) {
        dismissLoading()
        // With a null result only the loading state is cleared. The nearby fragment still receives
        // the null.
        bean?.let {
            findViewById<TextView>(R.id.tv_cityName).text = bean.cityName
            location = LatLonPoint(
                SafeNumberParser.parseDoubleOrDefault(
                    bean.latitude
                ),
                SafeNumberParser.parseDoubleOrDefault(
                    bean.longitude
                )
            )
        }
        selectedFragment?.showAddressSearch(bean)
    }

    override fun showLoading() {
        this.showBaseLoading()
    }

    override fun dismissLoading() {
        this.dismissBaseLoading()
    }

}
