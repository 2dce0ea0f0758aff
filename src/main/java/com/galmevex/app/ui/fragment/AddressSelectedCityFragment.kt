/*
 * Shows the list of cities read from a bundled JSON asset and hands the tapped city to the host
 * activity. onAttach takes the activity as the ChangeCityListener, and initView wires a vertical
 * list with dividers, a header row and a footer row to the adapter. loadData fills the same
 * adapter with the parsed cities, and a tap passes that row's AddressCityBean straight to the
 * listener.
 */
package com.galmevex.app.ui.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.library.base.BaseFragment
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.AddressCityBean
import com.galmevex.app.ui.adapter.AddressSelectedCityAdapter
import com.galmevex.app.utils.itemdecoration.DividerDecorationBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.public_layout_recycler.*
import unnamed.AssetReader
import java.util.ArrayList

class AddressSelectedCityFragment : BaseFragment() {

    companion object {
        fun newInstance(): AddressSelectedCityFragment {
            return AddressSelectedCityFragment()
        }
    }

    interface ChangeCityListener {
        fun changeCity(city: AddressCityBean)
    }

    private var listener: ChangeCityListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ChangeCityListener, or this cast throws when the
        // fragment attaches.
        listener = activity as ChangeCityListener
    }

    /**
     * Built once on first access, so initView and loadData work on the same adapter instance.
     */
    private val adapterHolder = lazy {
        activity?.let { AddressSelectedCityAdapter() }
    }

    private val adapter get() = adapterHolder.value

    override fun getLayoutId(): Int = R.layout.public_layout_recycler

    override fun initView() {
        mAddressRecycler.layoutManager = LinearLayoutManager(activity)
        mAddressRecycler.adapter = adapter
        mAddressRecycler.addItemDecoration(
            DividerDecorationBuilder.Builder(activity)
                .setDividerHeight(R.dimen.public_1)
                .setDividerPadding(R.dimen.public_15)
                .setDividerColor(resources.getColor(R.color.public_dividers))
                .build()
        )
        adapter?.addHeaderView(View.inflate(activity, R.layout.address_selected_city_header, null))
        adapter?.addFooterView(View.inflate(activity, R.layout.address_selected_city_footer, null))
        // The item at the clicked position is cast to AddressCityBean, which matches the rows that
        // loadData puts in the adapter.
        adapter?.setOnItemClickListener { adapter, view, position ->
            listener?.changeCity(adapter.getItem(position) as AddressCityBean)
        }
    }

    /**
     * A named TypeToken subclass keeps the ArrayList element type at runtime, so Gson builds
     * AddressCityBean objects rather than untyped maps.
     */
    private class CityListTypeToken : TypeToken<ArrayList<AddressCityBean>>()

    override fun loadData() {
        val cityJson = AssetReader.readAssetString("map/city.json")
        val type = CityListTypeToken().type
        val cities = Gson().fromJson<ArrayList<AddressCityBean>>(cityJson, type)
        adapter?.setList(cities)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
