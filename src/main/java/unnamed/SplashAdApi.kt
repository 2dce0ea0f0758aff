/*
 * Requests the splash advert and reports a like for one advert through ShopApi. It returns the
 * Observables without subscribing.
 */
package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.SplashAdvertBean

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class SplashAdApi {
    /**
     * 获取开屏广告
     */
    fun fetchSplashAd(): Observable<ResponseBean<SplashAdvertBean>> {
        // The body is an empty `{}` object.
        return RetrofitClient.getInstance().createService(ShopApi::class.java).getSplashAdvert(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        ).compose(TransformerFactory.ioTransformer())
    }

    fun likeSplashAdvert(startupAdId: Int): Observable<ResponseBean<Any>> {
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                // The id is sent as a JSON string, not a number. For example, 12 is sent as
                // `{"model":{"startupAdId":"12"}}`.
                put("startupAdId", startupAdId.toString())
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).likeStartup(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }
}
