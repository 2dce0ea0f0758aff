/*
 * Builds one process-wide Retrofit instance, reached through getInstance. Its base URL is read
 * from BaseUrlHolder when the singleton is first created, so setBaseUrl must run before that. The
 * OkHttp client behind it adds a URL interceptor, a header interceptor that stamps session and app
 * details onto requests, a ResponseInterceptor, a network-level logging interceptor, a 50 MB disk
 * cache and 30-second timeouts. createService turns an API interface into an implementation using
 * RxJava2 call adapters and Gson conversion.
 */
package unnamed

import android.util.Log
import com.base.library.base.BaseApplication
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {

    private lateinit var retrofit: Retrofit

    /**
     * retrofit is assigned during construction, so the lateinit property is set before
     * createService can run.
     */
    init {
        retrofit = createRetrofit()
    }

   private val urlInterceptor: Interceptor
        get() = UrlInterceptor
   private val headerInterceptor: Interceptor
        get() = HeaderInterceptor

    private object UrlInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url().newBuilder().build()
            val newRequest = request.newBuilder().url(url).build()
            return chain.proceed(newRequest)
        }
    }
    private object HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Header values are read from UserSession on each request. Login, logout and address
            // changes therefore apply to the next call without rebuilding the client.
            return chain.proceed(request.newBuilder()
                .header("token", UserSession.token)
                .header("adcode", UserSession.adcode)
                .header("longitude", UserSession.longitude)
                .header("latitude", UserSession.latitude)
                .header("appOS", "Android")
                .header("appVersion", VersionUtils.getVersionName(BaseApplication.context))
                .method(request.method(), request.body())
                .build())
        }
    }
    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BaseUrlHolder.getBaseUrl())
            .client(createOkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    }

    private fun createOkHttpClient(): OkHttpClient {
        val cacheFile = File(BaseApplication.context.cacheDir, "cache")
        val cache = Cache(cacheFile, (1024 * 1024 * 50).toLong()) //50Mb 缓存的大小
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = LoggingInterceptor()
        loggingInterceptor.isDebug = false
        loggingInterceptor.setLevel(Level.BASIC)
        loggingInterceptor.setType(Log.INFO)
        loggingInterceptor.setRequestTag("Request")
        loggingInterceptor.setResponseTag("Response")

        // Application interceptors run in the order added: URL, then headers, then
        // ResponseInterceptor. The logging interceptor works at network level, so it sees the
        // headers already added.
        return builder.addNetworkInterceptor(loggingInterceptor)
            .addInterceptor(urlInterceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(ResponseInterceptor())
            .cache(cache)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
    }
    fun <S>createService(service: Class<S>): S {
        retrofit.create(service)?.let {
            return it
        } ?: throw RuntimeException("Api service is null!")
    }
    private object SingletonHolder {
        val client = RetrofitClient()
    }

    companion object {
        fun getInstance() = SingletonHolder.client
    }

}
