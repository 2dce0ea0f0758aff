/*
 * Wraps the cart endpoints of ShopApi. Each call builds a JSON request body with the
 * `application/json; charset=utf-8` media type and sends it through the ShopApi service from
 * RetrofitClient. The instance methods return the composed Observable without subscribing, so the
 * caller decides when the request runs and handles the ResponseBean. The companion `addToCart` is
 * different: it subscribes itself and returns the Disposable. It also reacts to the result by
 * updating CartCount, posting an EventBus event and showing toasts.
 */
package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.CartInfoBean

import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject
import org.simple.eventbus.EventBus

class CartApi {
    /**
     * 获取购物车信息
     */
    fun fetchCartInfo(): Observable<ResponseBean<CartInfoBean>> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).getCart(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        ).compose(TransformerFactory.ioTransformer())

    /**
     * Calls the `removeExpiredFromCart` endpoint with an empty `{}` body, so no item ids are sent.
     */
    fun clearCart(): Observable<ResponseBean<Any>> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).removeExpiredFromCart(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        ).compose(TransformerFactory.ioTransformer())

    fun removeCartItems(
        list: List<Int?>
    ): Observable<ResponseBean<Any>> {
        // The ids go in a JSON array under `model`. For example, `listOf(3, 5)` gives
        // `{"model":[3,5]}`, and an empty list gives `{"model":[]}`.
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
     * `checkedAll` is sent as a plain Int inside `model`, for example
     * `{"model":{"checkedAll":1}}`. No range is enforced here.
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

    /**
     * Marks one cart line by `cartId`, with `checked` sent as an Int. `addToCart` instead sends
     * its `checked` flag as a JSON boolean.
     */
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

    companion object {
        /**
         * 添加商品到购物车
         *
         * @param amount           数量
         * @param productId        商品ID
         * @param operatorType     操作类型
         * @param specificationsId 商品规格ID
         * @param callback         成功时回调 onSuccess，失败时回调 onFailure；为空时成功后提示添加成功
         * @param checked          是否选中
         */
        fun addToCart(
            amount: Int,
            productId: Int,
            operatorType: Int,
            specificationsId: Int,
            callback: CartCallback?,
            checked: Boolean = true
        ): Disposable {
            // For example, `addToCart(2, 10, 1, 7, null)` builds the model
            // `{"amount":2,"checked":true,"operatorType":1,"productId":10,"specificationsId":7}`,
            // which is wrapped as `{"model":{...}}`.
            val model = JSONObject();
            model.put("amount", amount);
            model.put("checked", checked);
            model.put("operatorType", operatorType);
            model.put("productId", productId);
            model.put("specificationsId", specificationsId)

            val json = JSONObject();
            json.put("model", model)
            val body: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString()
            )

            val mShopManager: ShopApi = RetrofitClient.getInstance().createService(
                ShopApi::class.java
            );
            // The request starts as soon as this returns. The caller owns the returned Disposable
            // and must dispose it to drop the result.
            return mShopManager.addToCart(body)
                .compose(TransformerFactory.ioTransformer())
                .subscribe({ data ->
                    if (ResponseChecker.isSuccess(data)) {
                        // Order on success: the callback runs first, then the stored cart count is
                        // updated from the response data, then the `updateCartDot` event is
                        // posted. The toast appears only when no callback was given.
                        run {
                            callback?.onSuccess(data)
                            val cartNumber = data.data
                            // The response data is treated as the new cart count, and it is
                            // skipped when null, so the stored count keeps its old value.
                            if (cartNumber != null) {
                                CartCount.setCartNumber(cartNumber)
                            };
                            // Posts `-1` with the tag `updateCartDot`. Subscribers registered for
                            // that tag receive it.
                            EventBus.getDefault().post(-1, "updateCartDot")
                            if (callback == null) {
                                ToastUtil.show("添加成功！");
                            }
                        }
                    } else {
                        // A response that the checker rejects calls `onFailure` and shows the
                        // server's `msg`.
                        callback?.onFailure();
                        ToastUtil.show(data?.msg)
                    }
                }, {
                    // A transport or parse error only shows a toast. In this case neither
                    // `onSuccess` nor `onFailure` is called, so a callback waiting on the result
                    // hears nothing.
                    ToastUtil.showWithDefault(
                        ResponseChecker.errorMessage(it),
                        ResponseChecker.defaultErrorMessage()
                    )
                })
        }
    }
}
