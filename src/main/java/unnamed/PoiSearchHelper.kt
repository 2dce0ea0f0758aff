package unnamed

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

/**
 * Keeps only the latest PoiSearch. Results go to the callback from setCallback, if one is set.
 */
class PoiSearchHelper(private val mContext: Context) : PoiSearch.OnPoiSearchListener {
    private var mPoiSearch: PoiSearch? = null
    private var callback: PoiResultCallback? = null

    fun setCallback(mCallback: PoiResultCallback) {
        this.callback = mCallback
    }

    /**
     * POI搜索回调，1000 表示搜索成功。
     */
    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        // Success needs code 1000 and a result with a query. Anything else only shows a toast and
        // leaves the callback uncalled.
        if (rCode == 1000 && poiResult != null && poiResult.query != null) {
            if (callback != null) callback!!.onPoiResult(poiResult)
        } else ToastUtil.show("对不起，没有搜索到相关数据！")
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    /**
     * 城市关键字搜索。
     *
     * @param keyword
     * @param cityCodeOrName 城市编码或城市名称
     */
    fun searchPois(keyword: String, cityCodeOrName: String, point: LatLonPoint?) {
        // Asks for the first page of 35 items, sorted by distance from point. A query equal to the
        // previous one is not sent again.
        val query = PoiSearch.Query(keyword, "", cityCodeOrName)
        query.pageSize = 35 // 设置每页最多返回多少条poiitem
        query.pageNum = 1 // 设置查第一页
        query.isDistanceSort = true
        query.location = point
        query.extensions = "all"
        if (mPoiSearch != null && mPoiSearch!!.query.queryEquals(query)) { //相同查询
            return
        }
        mPoiSearch = PoiSearch(mContext, query)
        mPoiSearch!!.setOnPoiSearchListener(this)
        // 异步搜索
        mPoiSearch!!.searchPOIAsyn()
    }

    /**
     * 附近商户搜索。
     *
     * @param cityName 城市名称
     * @param location 搜索中心点
     * @param poiType  搜索的 POI 类型
     */
    fun searchPoisAround(cityName: String?, location: LatLonPoint, poiType: String = "") {
        val query = PoiSearch.Query("", poiType, cityName)
        query.pageSize = 35 // 设置每页最多返回多少条poiitem
        query.pageNum = 0 // 设置查询页码
        query.extensions = "all"
        query.isDistanceSort = true
        // Skipped only when both the query and the bound's center match the previous search.
        if (mPoiSearch != null && mPoiSearch!!.query
                .queryEquals(query)
        ) {
            val searchBound = mPoiSearch!!.bound
            if (searchBound.center.equals(location)) {
                return
            }
        }
        mPoiSearch = PoiSearch(mContext, query)
        mPoiSearch!!.setOnPoiSearchListener(this)

        /*
         * 设置周边搜索的中心点以及半径
         */
        mPoiSearch!!.bound = PoiSearch.SearchBound(location, 1000, true)
        mPoiSearch!!.searchPOIAsyn() // 异步搜索
    }
}
