/*
 * Sends exception log text to the server. uploadLog drops empty input and keeps at most the first
 * 3000 characters. uploadExceptionLog then wraps the text in a JSON "model" object and puts it
 * through ShopApi.putLog on the io transformer. Both the success and the error consumers do
 * nothing with what they get.
 */
package unnamed

import android.text.TextUtils
import com.base.library.entity.ResponseBean
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class ExceptionLogReporter {
    companion object {

        fun uploadLog(excetionlog: CharSequence?) {
            if (TextUtils.isEmpty(excetionlog)) return
            // TextUtils.isEmpty has already returned for null, so the !! cannot throw. A
            // 4500-character log sends characters 0 to 2999, while a log of exactly 3000
            // characters is sent whole.
            if (excetionlog!!.length > 3000) {
                val subSequence = excetionlog.subSequence(0, 3000)
                uploadExceptionLog(subSequence.toString())
            } else {
                uploadExceptionLog(excetionlog)
            }
        }

        /**
         * Sends {"model":{"appSource":"Android","appTime":epoch millis as a
         * string,"logText":text}}. The "" + concatenation turns appTime into a string. uploadLog
         * discards the returned Disposable.
         */
        fun uploadExceptionLog(excetionlog: CharSequence): Disposable {
            val jsonObject = JSONObject()
            jsonObject.put("appSource", "Android")
            jsonObject.put("appTime", "" + System.currentTimeMillis())
            jsonObject.put("logText", excetionlog)

            val parent = JSONObject()
            parent.put("model", jsonObject)

            val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parent.toString())

            return RetrofitClient.getInstance()
                    .createService(ShopApi::class.java)
                    .putLog(body)
                    .compose(TransformerFactory.ioTransformer())
                    .subscribe(LogUploadSuccessConsumer, LogUploadErrorConsumer)

        }

        /**
         * Passing an error consumer keeps a failed upload out of RxJava's default error handling,
         * which would otherwise report it as an unhandled error.
         */
        object LogUploadErrorConsumer : Consumer<Throwable> {

            override fun accept(throwable: Throwable) {

                handleError(throwable)
            }

            @Suppress("UNUSED_PARAMETER")
            private fun handleError(throwable: Throwable?) {

            }
        }


        object LogUploadSuccessConsumer : Consumer<ResponseBean<Any>> {

            override fun accept(responseBean: ResponseBean<Any>) {

                handleResponse(responseBean)
            }

            @Suppress("UNUSED_PARAMETER")
            private fun handleResponse(bean: ResponseBean<Any>?) {
            }
        }
    }
}
