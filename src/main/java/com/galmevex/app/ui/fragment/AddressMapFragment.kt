/*
 * Lets the user pick an address on an AMap map with a list of nearby points of interest under it.
 * Each time the camera stops moving, PoiSearchHelper searches around the map center, and
 * onPoiResult replaces the shared mPoiAddressList and refreshes the adapter. Tapping a row sends
 * that address to React Native as a JSON event and finishes the activity. setAddressInfo places
 * the marker and centers the map on the given address, or on the session location when none is
 * given. It depends on initView having set mAMap; before that, its safe calls do nothing. The map
 * lifecycle callbacks are forwarded to mapView.
 */
package com.galmevex.app.ui.fragment

import android.os.Bundle
import unnamed.SafeNumberParser
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiResult
import com.base.library.base.BaseFragment
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.galmevex.app.ui.adapter.AddressSelectedMultiAdapter
import com.galmevex.app.utils.itemdecoration.DividerDecorationBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_address_map.*
import org.json.JSONObject
import unnamed.PoiResultCallback
import unnamed.PoiSearchHelper
import unnamed.ReactNativeManager
import unnamed.ScreenUtils
import unnamed.UserSession

class AddressMapFragment : BaseFragment(), PoiResultCallback, OnItemClickListener, AMap.OnCameraChangeListener, LocationSource {

    private var mMapSearcher: PoiSearchHelper? = null
    private var mAddressInfo: AddressInfoBean? = null
    private var mAMap: AMap? = null

    private val mPoiAddressList = ArrayList<AddressInfoBean>()
    /**
     * The adapter is created on first access and is null if the fragment has no activity at that
     * moment. It holds the same list instance that onPoiResult rebuilds.
     */
    private val mAdapter by lazy { if (activity != null) AddressSelectedMultiAdapter(mPoiAddressList) else null }

    override fun initView() {
        mAddressRecycler.layoutManager = LinearLayoutManager(activity)
        mAddressRecycler.adapter = adapter
        adapter?.setOnItemClickListener(this)
        mAddressRecycler.addItemDecoration(DividerDecorationBuilder.Builder(activity)
                .setPaddingStart(R.dimen.divider_addr_padding_start)
                .setPaddingEnd(R.dimen.divider_addr_padding_end)
                .setColor(resources.getColor(R.color.colorCCCCCC))
                .build())

        // activity!! throws if the fragment is not attached when initView runs.
        mMapSearcher = PoiSearchHelper(activity!!)
        mMapSearcher?.setCallback(this)

        mAMap = mapView.map
        // Enabling the location layer with this fragment as the LocationSource makes the map call
        // activate and deactivate.
        mAMap?.run {
            setLocationSource(this@AddressMapFragment)// 设置定位监听
            isMyLocationEnabled = true// 显示定位层并可触发定位
            uiSettings.isMyLocationButtonEnabled = true// 是否显示默认的定位按钮
            uiSettings.isZoomControlsEnabled = false//隐藏缩放按钮
            uiSettings.isRotateGesturesEnabled = false// 禁止通过手势旋转地图
            moveCamera(CameraUpdateFactory.zoomTo(16f))// 设置缩放级别
            setOnCameraChangeListener(this@AddressMapFragment)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_address_map
    }

    override fun loadData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each mapView lifecycle call mirrors the fragment's own lifecycle, so the native map is
        // created, resumed, paused, saved and destroyed in step with it.
        mapView?.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mapView?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Adds a draggable marker, centers the camera on the point, and then pins the marker to a
     * screen pixel position. For a 1080px-wide screen that position is (540, 360).
     */
    private fun addMarkerAt(lng: LatLng) {
        val options = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.circut))
                .draggable(true)
        val marker = mAMap?.addMarker(options)
        // 地图移动到指定位置
        moveCameraTo(lng)
        marker?.setPositionByPixels(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 3)
    }

    private fun moveCameraTo(lng: LatLng) {
        // 地图移动到指定位置
        val cameraUpdate = CameraUpdateFactory.changeLatLng(lng)
        mAMap?.moveCamera(cameraUpdate)
    }

    override fun onPoiResult(result: PoiResult) {
        // Each result fully replaces the earlier list, so a search with no points of interest
        // empties it.
        val list = result.pois
        mPoiAddressList.clear()
        list.forEach {
            mPoiAddressList.add(AddressInfoBean.getAddressInfo(it))
        }
        adapter?.setList(mPoiAddressList)
    }

    /**
     *  激活定位
     * @param onLocationChangedListener 位置变化后回调
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        // Only moves the camera to an address chosen earlier. No location is ever passed to the
        // listener. Unparseable coordinates go through parseDoubleOrDefault instead of throwing.
        if(mAddressInfo != null) {// 已选地址，直接移动到该位置
            moveCameraTo(LatLng(SafeNumberParser.parseDoubleOrDefault(mAddressInfo!!.latitude), SafeNumberParser.parseDoubleOrDefault(mAddressInfo!!.longitude)))
        }
    }

    private val adapter: AddressSelectedMultiAdapter? get() = mAdapter

    /**
     *  停用定位
     */
    override fun deactivate() {

    }

    fun setAddressInfo(addressInfo: AddressInfoBean?) {
        this.mAddressInfo = addressInfo
        if (addressInfo != null) {
            addMarkerAt(LatLng(SafeNumberParser.parseDoubleOrDefault(addressInfo.latitude), SafeNumberParser.parseDoubleOrDefault(addressInfo.longitude)))
        }else {
            // With no address given, the marker falls back to the latitude and longitude stored in
            // UserSession.
            addMarkerAt(LatLng(SafeNumberParser.parseDoubleOrDefault(UserSession.latitude), SafeNumberParser.parseDoubleOrDefault(UserSession.longitude)))
        }
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        // Searches only once the camera has settled and its target is known. The results come back
        // through onPoiResult.
        if(cameraPosition != null && cameraPosition.target != null) {
            mMapSearcher?.searchPoisAround("", LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because onPoiResult fills the adapter only with AddressInfoBean items.
        val data = adapter.getItem(position) as AddressInfoBean
        //发送地址给RN
        ReactNativeManager.getReactInstanceManager().currentReactContext?.run {
            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.run {
                // The event is a JSON string naming getAddressInfo and AddressPage. It carries the
                // chosen address serialized by Gson as its data.
                emit("ReactNativeEvent", JSONObject()
                        .put("eventName", "getAddressInfo")
                        .put("moduleName", "AddressPage")
                        .put("data", Gson().toJson(data))
                        .toString())
            }
        }

        activity?.finish()
    }

    companion object {
        fun newInstance(): AddressMapFragment {

            // Takes no arguments, so the address is supplied afterwards through setAddressInfo.
            return AddressMapFragment()
        }
    }
}
