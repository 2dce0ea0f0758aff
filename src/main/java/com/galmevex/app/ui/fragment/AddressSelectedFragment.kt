/*
 * Lists a chosen address and the points of interest around it, or around the stored location in
 * the city passed to newInstance, and saves the row the user taps. showAddressSearch resets the
 * shared addressList, may add a current-address header and row, and starts an around search.
 * onPoiResult then appends a nearby header and one row per result, and hands the list to the
 * adapter. A tap on a qualifying row stores it through UserSession and closes the activity.
 */
package com.galmevex.app.ui.fragment

import android.os.Bundle
import unnamed.SafeNumberParser
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.base.library.base.BaseFragment
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.galmevex.app.ui.adapter.AddressSelectedMultiAdapter
import com.galmevex.app.utils.itemdecoration.DividerDecorationBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import kotlinx.android.synthetic.main.public_layout_recycler.*
import unnamed.OnItemClickListener
import unnamed.PoiResultCallback
import unnamed.PoiSearchHelper
import unnamed.UserSession
import java.util.ArrayList

/**
 * 展示当前地址及附近地址列表
 */
class AddressSelectedFragment : BaseFragment(), OnItemClickListener, PoiResultCallback {

    /**
     * Backing list passed by reference to the adapter. Each showAddressSearch starts it anew, and
     * the rows of that search are appended.
     */
    private val addressList = ArrayList<AddressInfoBean>()

    private var poiSearchHelper: PoiSearchHelper? = null

    private val adapterHolder = lazy {
        activity?.let { AddressSelectedMultiAdapter(addressList) }
    }

    private val adapter get() = adapterHolder.value

    companion object {
        /**
         * 创建实例，传入城市名
         */
        fun newInstance(cityName: String): AddressSelectedFragment {
            val fragment = AddressSelectedFragment()
            val bundle = Bundle()
            // showAddressSearch reads this back as the city to search when no address is chosen.
            bundle.putString("city_name", cityName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.public_layout_recycler

    override fun initView() {
        mAddressRecycler.layoutManager = LinearLayoutManager(activity)
        mAddressRecycler.adapter = adapter
        adapter!!.setOnItemClickListener(this)
        mAddressRecycler.addItemDecoration(
            DividerDecorationBuilder.Builder(activity)
                .setDividerHeight(R.dimen.public_1)
                .setDividerPadding(R.dimen.public_15)
                .setDividerColor(resources.getColor(R.color.public_dividers))
                .build()
        )
        // Until this runs, poiSearchHelper is null and showAddressSearch searches nothing.
        poiSearchHelper = PoiSearchHelper(activity!!)
        poiSearchHelper?.setCallback(this)
    }

    /**
     * 搜索所选地址周边，所选地址为空时使用传入的城市名和本地保存的位置
     */
    fun showAddressSearch(chooseCity: AddressInfoBean?) {
        // The loading state started here is ended only by hideLoading2 in onPoiResult.
        showLoading2()
        // Clearing first means each search shows only its own rows. For a chosen address, the list
        // holds the header and that address before any results arrive.
        addressList.clear()
        if (chooseCity != null) {
            val header = AddressInfoBean(102)
            header.tips = "当前地址"
            addressList.add(header)
            addressList.add(chooseCity)
            poiSearchHelper?.searchPoisAround(
                chooseCity.cityName,
                LatLonPoint(
                    SafeNumberParser.parseDoubleOrDefault(chooseCity.latitude),
                    SafeNumberParser.parseDoubleOrDefault(chooseCity.longitude)
                )
            )
        } else {
            // With no chosen address, the search centres on the latitude and longitude kept in
            // UserSession, each parsed through SafeNumberParser, within the city name from the
            // arguments.
            poiSearchHelper?.searchPoisAround(
                arguments!!.getString("city_name", ""),
                LatLonPoint(
                    SafeNumberParser.parseDoubleOrDefault(UserSession.latitude),
                    SafeNumberParser.parseDoubleOrDefault(UserSession.longitude)
                )
            )
        }
    }

    override fun onPoiResult(result: PoiResult) {
        val header = AddressInfoBean(102)
        header.tips = "附近地址"
        addressList.add(header)
        // Example: a chosen address and three results give six rows, in this order: current
        // header, chosen address, nearby header, then the three results. With no chosen address,
        // the same results give four rows.
        for (poiItem: PoiItem in result.pois) {
            addressList.add(AddressInfoBean.getAddressInfo(poiItem))
        }
        // The full list, both headers included, is handed to the adapter in one call.
        adapter?.setList(addressList)
        hideLoading2()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val selected = adapter.getItem(position) as AddressInfoBean
        // Only rows whose groupType is 101 are acted on. Such a row is serialized to JSON and
        // stored through UserSession, and then the activity closes. Any other groupType does
        // nothing.
        when (selected.groupType) {
            101 -> {
                UserSession.applyAmapAddress(Gson().toJson(selected));
                activity?.finish()
            }
        }
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
