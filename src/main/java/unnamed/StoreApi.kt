/*
 * Builds the store requests for ShopApi: one store's details, the two toggles that take a store id
 * and a boolean, and a fixed-size collection list. Every body nests its parameters under `model`.
 * Only the detail request adds a `head` object built from UserSession location fields and the
 * stored `user_id`. Each method returns the composed Observable unsubscribed.
 */
package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.StoreDetailBean
import com.galmevex.app.mvp.model.bean.StoreListBean

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class StoreApi {

    fun fetchStoreDetail(
        storeId: String
    ): Observable<ResponseBean<StoreDetailBean>> {
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("storeId", storeId)
            })
            // The `head` values are read at call time from UserSession and SpUtils. The user id
            // comes from the `user_id` key.
            put("head", JSONObject().apply {
                put("adCode", UserSession.adcode)
                put("longitude", UserSession.longitude)
                put("latitude", UserSession.latitude)
                put("userId", SpUtils.getInstance().getString("user_id"))
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).getStoreInfo(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    fun setStoreChosen(
        storeId: String?,
        choose: Boolean
    ): Observable<ResponseBean<Any>> {
        // `storeId` is nullable. With org.json, putting null removes the key, so a null id sends
        // only `choose`.
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("storeId", storeId)
                put("choose", choose)
            })
        }
        // Sends `choose` as a JSON boolean to the `addCollection` endpoint.
        return RetrofitClient.getInstance().createService(ShopApi::class.java).addCollection(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    fun setStoreLiked(
        storeId: String,
        choose: Boolean
    ): Observable<ResponseBean<Any>> {
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("storeId", storeId)
                put("choose", choose)
            })
        }
        // Has the same body shape as `setStoreChosen` but calls `addCollectionPraise`. Here
        // `storeId` must not be null.
        return RetrofitClient.getInstance().createService(ShopApi::class.java).addCollectionPraise(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    fun fetchStoreList(): Observable<ResponseBean<StoreListBean>> {
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                // Always asks for the first page of 200 entries, so entries beyond 200 are not
                // fetched.
                put("pageIndex", 1)
                put("pageSize", 200)
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).getCollectionList(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }
}
