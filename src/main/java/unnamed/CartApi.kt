package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.CartInfoBean

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each call creates the ShopApi service from RetrofitClient, posts a JSON body and passes the
 * result through TransformerFactory.ioTransformer().
 */
class CartApi {
    /**
     * 获取购物车信息
     */
    fun fetchCartInfo(): Observable<ResponseBean<CartInfoBean>> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).getCart(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        ).compose(TransformerFactory.ioTransformer())

    fun clearCart(): Observable<ResponseBean<Any>> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).removeExpiredFromCart(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        ).compose(TransformerFactory.ioTransformer())

    /**
     * Ids are sent in list order as a bare array under "model", e.g. [3, 7] gives {"model":[3,7]};
     * an empty list still sends {"model":[]}.
     */
    fun removeCartItems(
        list: List<Int?>
    ): Observable<ResponseBean<Any>> {
        val json = JSONObject().apply {
            put("model", JSONArray().apply {
                list.forEach { put(it) }
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).removeFromCart(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    /**
     * checkedAll is sent as a number, not a boolean, e.g. {"model":{"checkedAll":1}}.
     */
    fun updateCheckAll(
        checkedAll: Int
    ): Observable<ResponseBean<Any>> {
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("checkedAll", checkedAll)
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).updateCheckAllInCart(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    fun updateCartItemChecked(
        cartId: Int,
        checked: Int
    ): Observable<ResponseBean<Any>> {
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("cartId", cartId)
                put("checked", checked)
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).updateCheckInCart(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }
}
