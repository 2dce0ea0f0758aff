/*
 * Home screen fragment that binds a HomePresenter, fills the guess-you-like product list from a
 * bundled JSON asset and opens the search page when the search box is tapped. initView attaches
 * the presenter and sets click listeners, initData then reads and parses the asset and passes the
 * products to the list view, and onDestroy detaches the presenter.
 */
package com.galmevex.app.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.base.library.base.BaseFragment
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.ProductBean
import com.galmevex.app.ui.component.GuessLikeProductComponentView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import unnamed.AssetJsonReader
import unnamed.HomePresenter
import unnamed.HomeView
import unnamed.Router

/**
 * 首页Fragment
 */
class HomeFragment : BaseFragment(),HomeView {

    companion object

    /**
     * Created on first use, so attachView in initView and detachView in onDestroy act on the same
     * presenter instance.
     */
    private val presenterHolder = lazy { HomePresenter() }

    private fun getPresenter(): HomePresenter {
        return this.presenterHolder.value
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun getLayoutId(): Int {
        return R.layout.l_fragment_home
    }

    override fun initView() {
        this.getPresenter().attachView(this)
        // requireView throws if the fragment has no view yet, so this must run after the layout is
        // inflated.
        requireView().findViewById<ImageView>(R.id.homeLocationBtn)!!.setOnClickListener(LocationClickListener)
        requireView().findViewById<TextView>(R.id.fragmentHomeSearch)!!.setOnClickListener(SearchClickListener)
    }

    override fun initData() {
        val jsonString=AssetJsonReader.read("guesslike/guesslike.json")
        var jsonObject: JSONObject? = null
        try{
            jsonObject = JSONObject(jsonString)
        }catch (e:JSONException){
            e.printStackTrace()
        }
        //解析成列表
        val productListType = object : TypeToken<ArrayList<ProductBean>>(){}.type
        val gson = Gson()

        // optString returns the product_list value as text, which Gson parses into ProductBean
        // objects; the TypeToken keeps the ArrayList element type that generic erasure would
        // otherwise lose.
        val list: ArrayList<ProductBean> = gson.fromJson(jsonObject!!.optString("product_list"),productListType) as ArrayList<ProductBean>

        requireView().findViewById<GuessLikeProductComponentView>(R.id.guess_list)!!.setData(list)
    }

    private object SearchClickListener :View.OnClickListener{
        override fun onClick(view: View?) {
            // A stateless singleton object, so the listener holds no reference to the fragment.
            Router.instance.build("/galmevex/react")
                .withParam("moduleName", "SearchPage")
                .withParam("data", "")
                .navigate()
        }

    }
    private object LocationClickListener : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching happens only here, so the presenter stays attached when just the view is
        // destroyed.
        this.getPresenter().detachView()
    }


}
