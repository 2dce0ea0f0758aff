/*
 * Gets the ShopApi service from RetrofitClient and asks for the cart count with a fixed JSON body.
 * It returns that Observable with TransformerFactory's ioTransformer composed onto it.
 */
package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean

import okhttp3.MediaType
import okhttp3.RequestBody

class CartCountApi {
    /**
     * Posts an empty JSON object to getCartCount; the count arrives as the ResponseBean payload.
     */
    fun fetchCartCount(): Observable<ResponseBean<Int>> =
        RetrofitClient.getInstance().createService(ShopApi::class.java).getCartCount(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        ).compose(TransformerFactory.ioTransformer())
}
