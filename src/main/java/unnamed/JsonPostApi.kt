/*
 * Posts an arbitrary JSON string to an arbitrary URL and returns the reply as a Gson `JsonObject`.
 */
package unnamed

import io.reactivex.Observable
import com.google.gson.JsonObject

import okhttp3.MediaType
import okhttp3.RequestBody

class JsonPostApi {
    fun postJson(url: String, _jsonString: String): Observable<JsonObject> {
        // The string is sent exactly as given, with no parsing or validation. Malformed JSON only
        // shows up as a server or parse error.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), _jsonString)
        return RetrofitClient.getInstance().createService(ShopApi::class.java).postToUrl(url, body)
            .compose(TransformerFactory.ioTransformer())
    }
}
