/*
 * Runs a keyword search for points of interest, lists each result with its distance from a
 * reference point, and delivers the tapped result either to local storage or to the React Native
 * side. newInstance stores the mode in the arguments, and initView reads it into searchType and
 * sets up the list and the search helper. search remembers the location and starts a query.
 * onPoiResult builds a fresh row list that replaces what the adapter shows, and every tap closes
 * the activity after the result is delivered.
 */
package com.galmevex.app.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiResult
import com.base.library.base.BaseFragment
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.galmevex.app.ui.adapter.AddressSelectedSearchAdapter
import com.galmevex.app.utils.itemdecoration.DividerDecorationBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import kotlinx.android.synthetic.main.public_layout_recycler.*
import org.json.JSONObject
import unnamed.DistanceCalculator
import unnamed.DistanceFormatter
import unnamed.OnItemClickListener
import unnamed.PoiResultCallback
import unnamed.PoiSearchHelper
import unnamed.ReactNativeManager
import unnamed.SafeNumberParser
import unnamed.UserSession
import java.util.ArrayList

/**
 * 输入关键词搜索以后渲染列表显示
 */
class AddressSelectedSearchFragment : BaseFragment(), OnItemClickListener, PoiResultCallback {

    /**
     * Mode read from the "type" argument: 0 saves the tapped address through UserSession, and any
     * other value emits it to React Native.
     */
    private var searchType = 0

    /**
     * Reference point of the last search. When it is null, onPoiResult falls back to the
     * coordinates stored in UserSession.
     */
    private var location: LatLonPoint? = null

    private var poiSearchHelper: PoiSearchHelper? = null

    private val adapterHolder = lazy {
        activity?.let { AddressSelectedSearchAdapter() }
    }

    private val adapter get() = adapterHolder.value

    companion object {

        /**
         * @param type 为0时保存所选地址，否则将所选地址发送给RN页面
         */
        fun newInstance(type: Int): AddressSelectedSearchFragment {
            val fragment = AddressSelectedSearchFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.public_layout_recycler

    override fun initView() {
        // A missing arguments bundle or a missing key both yield 0, the save mode.
        searchType = arguments?.getInt("type", 0) ?: 0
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
        poiSearchHelper = PoiSearchHelper(activity!!)
        poiSearchHelper?.setCallback(this)
    }

    /**
     * @param location 定位为null 则使用本地保存的位置信息
     */
    fun search(keyword: String, cityCode: String, location: LatLonPoint?) {
        // Stored before the query starts, so onPoiResult measures distances from the same point
        // that was passed to the search.
        this.location = location
        poiSearchHelper?.searchPois(
            keyword, cityCode, location
        )
    }

    override fun onPoiResult(result: PoiResult) {
        // A new list is built for each result, so rows from an earlier search are replaced, not
        // appended.
        val addressList = ArrayList<AddressInfoBean>()
        for (poiItem in result.pois) {
            val bean = AddressInfoBean.getAddressInfo(poiItem)

            //计算距离
            val distance = DistanceCalculator.calculateDistance(
                LatLng(
                    location?.latitude ?: SafeNumberParser.parseDoubleOrDefault(UserSession.latitude),
                    location?.longitude ?: SafeNumberParser.parseDoubleOrDefault(UserSession.longitude)
                ), LatLng(
                    poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude
                )
            )
            //将计算的距离转换成字符串
            bean.distance = DistanceFormatter.formatDistance(distance)
            addressList.add(bean)
        }
        adapter?.setList(addressList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val selected = adapter.getItem(position) as AddressInfoBean
        if (searchType == 0) {
            UserSession.applyAmapAddress(Gson().toJson(selected));
        } else {
            // Inside run, this is the selected bean, so its JSON becomes the data field of a
            // ReactNativeEvent. That event carries eventName getAddressInfo and moduleName
            // AddressPage.
            selected.run {
                // If there is no current React context, the ?. calls skip the emit, and the
                // activity still closes below.
                val reactContext: ReactContext? = ReactNativeManager.getReactInstanceManager().currentReactContext
                reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(
                    "ReactNativeEvent", JSONObject()
                        .put("eventName", "getAddressInfo")
                        .put("moduleName", "AddressPage")
                        .put("data", Gson().toJson(this))
                        .toString()
                )
            }
        }
        // Reached in both modes, so the screen closes whether the address was saved or sent.
        activity?.finish()
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
