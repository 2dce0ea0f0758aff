/*
 * Passes the request on unchanged and returns the response as received; it adds no behaviour to
 * the chain.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The last app interceptor: hands each answer back to the caller as it came.
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
