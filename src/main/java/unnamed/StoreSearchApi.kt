/*
 * Searches stores with optional filters plus the user's location, sending a single request for up
 * to 300 results.
 */
package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.StoreListBean

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class StoreSearchApi {

    /**
     * model {
     *     keywords,
     *     storeType,
     *     sort,
     *     limit: 300,
     *     page: 1
     * }
     * head {
     *     adCode,
     *     longitude,
     *     latitude
     * }
     */
    fun searchStores(
        keywords: String?,
        storeType: String?,
        sort: String?
    ): Observable<ResponseBean<StoreListBean>> {
        // A null `keywords`, `storeType` or `sort` is dropped from `model` by org.json, so that
        // filter is simply not sent.
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("keywords", keywords)
                put("storeType", storeType)
                put("sort", sort)
                // The limit and page are fixed, so only the first 300 matches are ever requested.
                put("limit", 300)
                put("page", 1)
            })
            // This `head` carries location only. Unlike `StoreApi.fetchStoreDetail`, it has no
            // `userId`.
            put("head", JSONObject().apply {
                put("adCode", UserSession.adcode)
                put("longitude", UserSession.longitude)
                put("latitude", UserSession.latitude)
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).getStoreList(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }
}
