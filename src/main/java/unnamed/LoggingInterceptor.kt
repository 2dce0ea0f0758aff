/*
 * When isDebug is true, logs the request line before passing the request on, then the response
 * code with the elapsed time. When it is false, the request simply proceeds. The setters change
 * the priority and tags given to Log.println.
 */
package unnamed

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

enum class Level {
    BASIC
}

/**
 * Logs each request's method and URL and each response's code and time, when isDebug is on.
 */
class LoggingInterceptor : Interceptor {
    var isDebug = false
    private var level = Level.BASIC
    private var type = Log.INFO
    private var requestTag = "Request"
    private var responseTag = "Response"

    fun setLevel(level: Level) {
        this.level = level
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setRequestTag(tag: String) {
        requestTag = tag
    }

    fun setResponseTag(tag: String) {
        responseTag = tag
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // With logging off, no timing or logging is done.
        if (!isDebug) return chain.proceed(request)
        Log.println(type, requestTag, "${request.method()} ${request.url()}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // The nanoTime difference divided by 1,000,000 gives whole milliseconds, rounded down; for
        // example, 2,499,999 ns logs as 2ms.
        Log.println(type, responseTag, "${response.code()} ${request.url()} (${(System.nanoTime() - start) / 1000000}ms)")
        return response
    }
}
