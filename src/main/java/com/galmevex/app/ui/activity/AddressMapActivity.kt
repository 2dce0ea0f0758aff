/*
 * An address-picking screen hosts three fragments in one container (map position picker, city list
 * and address search results) and switches among them by index through showFragment. The city
 * label's tag records whether the city list is open, and page_title's tag holds the last non-city
 * index, so closing the list or picking a city returns to that fragment. Typing, or the keyboard
 * search action, shows the search fragment and passes it the query, the shown city name and
 * searchLatLonPoint. On start the presenter asks for location permission; when granted it locates
 * the device, and initCurrentLocation updates the city, the search centre and the map fragment.
 */
package com.galmevex.app.ui.activity

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentTransaction
import com.amap.api.services.core.LatLonPoint
import com.base.library.base.BaseActivity
import com.galmevex.app.mvp.model.bean.AddressCityBean
import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.galmevex.app.ui.fragment.AddressMapFragment
import com.galmevex.app.ui.fragment.AddressSelectedCityFragment
import com.galmevex.app.ui.fragment.AddressSelectedSearchFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_map_address.*
import unnamed.LocationContract
import unnamed.LocationPresenter
import unnamed.R
import unnamed.SafeNumberParser
import unnamed.UserSession
import unnamed.onClick
import unnamed.onTextChange

/**
 * 地址显示地图界面
 */
class AddressMapActivity : BaseActivity(), LocationContract.View, AddressSelectedCityFragment.ChangeCityListener {

    //地址搜索界面
    private var searchFragment: AddressSelectedSearchFragment? = null
    //城市选择界面
    private var cityFragment: AddressSelectedCityFragment? = null
    //地图位置选择界面
    private var mapFragment: AddressMapFragment? = null

    //presenter层
    private val presenter: LocationPresenter by lazy { LocationPresenter() }

    /**
     * Search centre for address queries; it starts from the session's stored coordinates and is
     * replaced by the located point in initCurrentLocation.
     */
    private var searchLatLonPoint = LatLonPoint(
        SafeNumberParser.parseDoubleOrDefault(UserSession.latitude),
        SafeNumberParser.parseDoubleOrDefault(UserSession.longitude)
    )

    override fun initView() {
        presenter.attachView(this)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        // Must run before any city toggle, because it stores 0 in page_title.tag, which the toggle
        // and changeCity cast to Int; an unset tag would make that cast fail.
        showFragment(0)
        //城市列表是否已展开
        tv_cityName.tag = false
        toolbar_bottom_line.visibility = View.GONE
        page_title.text = "添加地址"
        page_back.onClick { finish() }
        tv_cityName.onClick {
            //选择城市的切换
            if (it.tag as Boolean) {
                tv_cityName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                // Closing the list restores the fragment recorded in page_title.tag, e.g. 2 when
                // search results were showing before the list opened.
                showFragment(page_title.tag as Int)
            } else {
                tv_cityName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
                showFragment(1)
            }
            tv_cityName.tag = !(it.tag as Boolean)
        }
        address_edit.onTextChange { charSequence, _, _, _ ->
            val s = charSequence.toString()
            // Whitespace-only input counts as empty and returns to the map; otherwise the
            // untrimmed text is sent to search, unlike the keyboard path, which trims it.
            if (TextUtils.isEmpty(s.trim())) {
                showFragment(0)
            } else {
                //地址搜索
                showFragment(2)
                // searchFragment is non-null here because showFragment(2) creates it synchronously
                // when it does not exist yet.
                searchFragment?.search(charSequence.toString(), tv_cityName.text.toString(), searchLatLonPoint)
            }
        }

        address_edit.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val s = textView.text.toString().trim()
                    if (!TextUtils.isEmpty(s)) {
                        //地址搜索
                        showFragment(2)
                        searchFragment?.search(s, tv_cityName.text.toString(), searchLatLonPoint)
                    }
                    // The search action is consumed even when the text is blank, so the keyboard
                    // gets no default handling for it.
                    true
                }
                else -> false
            }
        }
    }

    override fun initData() {

    }

    override fun start() {
        presenter.requestLocationPermission()
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Locating starts only for request code 0 and only when fine location is among the granted
        // permissions.
        if (requestCode == 0 && perms.isNotEmpty() && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showLoading()
            presenter.requestLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        presenter.stopLocation()
    }

    /**
     * 展示不同的Fragment切换
     *
     * @param show 0：地图位置选择 ；1：城市选择 ； 2： 地址搜索显示
     */
    private fun showFragment(show: Int) {
        // Every switch hides all existing fragments first, so only the chosen one stays visible.
        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (show) {
            // show returns the transaction itself, so a new instance is created and added under
            // its tag only while the field is still null; later switches reuse it.
            1 -> if (cityFragment == null
                || transaction.show(cityFragment ?: return) == null) {
                cityFragment = AddressSelectedCityFragment.newInstance()
                transaction.add(R.id.fragment_container_addressList, cityFragment!!, "city")
            }
            0 -> if (mapFragment == null
                || transaction.show(mapFragment ?: return) == null) {
                mapFragment = AddressMapFragment.newInstance()
                transaction.add(R.id.fragment_container_addressList, mapFragment!!, "selected")
            }
            2 -> if (searchFragment == null
                || transaction.show(searchFragment ?: return) == null) {
                searchFragment = AddressSelectedSearchFragment.newInstance(1)
                transaction.add(R.id.fragment_container_addressList, searchFragment!!, "search")
            }
            else -> {
            }
        }
        //记录城市选择之外最后显示的界面，收起城市列表时恢复
        if (show != 1) {
            page_title.tag = show
        }
        // Committing now, rather than asynchronously, attaches a newly added fragment before the
        // caller goes on, and it allows the switch after state has been saved.
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction FragmentTransaction
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (cityFragment != null) {
            transaction.hide(cityFragment!!)
        }
        if (searchFragment != null) {
            transaction.hide(searchFragment!!)
        }
        if (mapFragment != null) {
            transaction.hide(mapFragment!!)
        }
    }

    /**
     * 选择某个城市的回调
     */
    override fun changeCity(city: AddressCityBean) {
        tv_cityName.text = city.name
        tv_cityName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
        // After a city is picked, the fragment recorded before the list opened is shown again.
        showFragment(page_title.tag as Int)
    }

    /**
     * 当前的地址信息
     */
    override fun initCurrentLocation(info: AddressInfoBean?) {
        dismissLoading()
        if (info != null) {
            tv_cityName.text = info.cityName
            // The search centre moves only when a location arrived; the map fragment below is
            // still called even when info is null.
            searchLatLonPoint = LatLonPoint(
                SafeNumberParser.parseDoubleOrDefault(info.latitude),
                SafeNumberParser.parseDoubleOrDefault(info.longitude)
            )
        }
        mapFragment?.setAddressInfo(info)
    }

    /**
     * BaseActivity 重写
     */
    override fun showLoading() {
        showBaseLoading()
    }

    override fun dismissLoading() {
        dismissBaseLoading()
    }

    override fun layoutId(): Int {
        return R.layout.activity_map_address
    }
}
