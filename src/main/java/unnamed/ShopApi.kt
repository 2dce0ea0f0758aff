/*
 * Declares a Retrofit service for the app's backend; Retrofit generates the implementation, so
 * each method describes one HTTP request and its result type. GET calls return their beans
 * directly, the POST calls under /wx wrap results in ResponseBean, and postToUrl returns a raw
 * JsonObject. Callers build each RequestBody themselves, and no request runs until the returned
 * Observable is subscribed.
 */
package unnamed

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.CartInfoBean
import com.galmevex.app.mvp.model.bean.CategoryBean
import com.galmevex.app.mvp.model.bean.GrouponBean
import com.galmevex.app.mvp.model.bean.HomeBean
import com.galmevex.app.mvp.model.bean.HomeCategoryCommodityListBean
import com.galmevex.app.mvp.model.bean.HomeCategoryLevelBean
import com.galmevex.app.mvp.model.bean.LoginBean
import com.galmevex.app.mvp.model.bean.SplashAdvertBean
import com.galmevex.app.mvp.model.bean.StoreDetailBean
import com.galmevex.app.mvp.model.bean.StoreListBean
import com.galmevex.app.mvp.model.bean.TabInfoBean
import com.google.gson.JsonObject
import okhttp3.RequestBody

/**
 * Every method returns an Observable. GET calls use relative paths. POST calls send a
 * prebuilt RequestBody and ask for JSON.
 */
interface ShopApi {
    /**
     * Returns the categories as a bare list, with no ResponseBean wrapper.
     */
    @GET("v4/categories")
    fun getCategories(): Observable<ArrayList<CategoryBean>>

    /**
     * The id argument is sent as the id query parameter.
     */
    @GET("v4/categories/videoList?")
    fun getVideoList(@Query("id") id: Long): Observable<HomeBean.Issue>


    /**
     * Takes the whole request URL from the argument; Retrofit resolves a relative value against
     * the base URL and uses an absolute one as given.
     */
    @GET
    fun getIssueByUrl(@Url url: String): Observable<HomeBean.Issue>

    /**
     * With encoded = true the url argument is inserted as is, so slashes in it stay path
     * separators instead of being escaped; the reply is left as a raw Gson JsonObject.
     */
    @Headers("Accept:application/json;")
    @POST("{url}")
    @JvmSuppressWildcards
    fun postToUrl(@Path(value = "url", encoded = true) url: String, @Body body: RequestBody): Observable<JsonObject>

    /**
     * POST paths begin with '/', while GET paths are relative. Keep that
     * distinction when adding endpoints.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/startup/detail")
    @JvmSuppressWildcards
    fun getSplashAdvert(@Body body: RequestBody): Observable<ResponseBean<SplashAdvertBean>>

    @GET("v4/rankList")
    fun getRankList(): Observable<com.galmevex.app.mvp.model.bean.TabInfoBean>

    /**
     * num and start are fixed in the path, so every call asks for the same slice of results;
     * Retrofit leaves out the query parameter when query is null.
     */
    @GET("v1/search?&num=10&start=10")
    fun searchVideos(@Query("query") query: String?): Observable<HomeBean.Issue>

    /**
     * A leading slash resolves against the host root, replacing any path the base URL carries. The
     * reply payload is typed Any and is not mapped to a bean.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/startup/like")
    @JvmSuppressWildcards
    fun likeStartup(@Body body: RequestBody): Observable<ResponseBean<Any>>

    /**
     * Hot search terms come back as a plain string list.
     */
    @GET("v3/queries/hot")
    fun getHotQueries(): Observable<ArrayList<String>>

    /**
     * Unlike every other POST here, the body parameter is declared nullable.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/auth/regCaptcha")
    fun requestRegCaptcha(@Body body: @JvmSuppressWildcards RequestBody?): Observable<ResponseBean<Any>>

    /**
     * Shares the Issue result type with the video list, URL and search calls.
     */
    @GET("v4/tabs/follow")
    fun getFollowTab(): Observable<HomeBean.Issue>

    /**
     * loginByCaptcha, loginByOpenId and bindWeixinMobile all reply with a LoginBean inside
     * ResponseBean.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/auth/loginByCaptcha")
    fun loginByCaptcha(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<LoginBean>>

    @Headers("Accept:application/json;")
    @POST("/wx/auth/open_id_login")
    fun loginByOpenId(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<LoginBean>>

    @Headers("Accept:application/json;")
    @POST("/wx/auth/wx_bind_mobile")
    fun bindWeixinMobile(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<LoginBean>>

    /**
     * Category levels arrive as a MutableList inside ResponseBean.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/category/get_category")
    fun getCategoryLevels(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<MutableList<HomeCategoryLevelBean>>>

    @Headers("Accept:application/json;")
    @POST("/wx/product/get_product_list")
    fun getProductList(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<HomeCategoryCommodityListBean>>

    /**
     * Of the /wx/cart calls, only this one returns the full CartInfoBean; add and count reply with
     * an Int, and the remove and check updates with Any.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/cart/get_product_cart")
    fun getCart(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<CartInfoBean>>

    @Headers("Accept:application/json;")
    @POST("/wx/cart/add_to_product_cart")
    fun addToCart(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Int>>

    @Headers("Accept:application/json;")
    @POST("/wx/cart/remove_all_expired_product_from_cart")
    fun removeExpiredFromCart(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @Headers("Accept:application/json;")
    @POST("/wx/cart/remove_product_from_cart")
    fun removeFromCart(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @Headers("Accept:application/json;")
    @POST("/wx/cart/update_product_check_all_from_cart")
    fun updateCheckAllInCart(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @Headers("Accept:application/json;")
    @POST("/wx/cart/update_product_check_from_cart")
    fun updateCheckInCart(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @Headers("Accept:application/json;")
    @POST("/wx/cart/get_user_cart_count")
    fun getCartCount(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Int>>

    /**
     * Uploads a log entry; the reply payload is typed Any.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/app_log/put_log")
    fun putLog(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    /**
     * Sits under the product path but maps its reply to GrouponBean.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/product/get_product_details_by_code")
    fun getGrouponDetailByCode(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<GrouponBean>>

    @Headers("Accept:application/json;")
    @POST("/wx/store/list")
    fun getStoreList(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<StoreListBean>>

    @Headers("Accept:application/json;")
    @POST("/wx/store/info")
    fun getStoreInfo(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<StoreDetailBean>>

    @Headers("Accept:application/json;")
    @POST("/wx/collection/add")
    fun addCollection(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @Headers("Accept:application/json;")
    @POST("/wx/collection/add_prise")
    fun addCollectionPraise(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    /**
     * Reuses StoreListBean, the same result type as getStoreList.
     */
    @Headers("Accept:application/json;")
    @POST("/wx/collection/list")
    fun getCollectionList(@Body body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<StoreListBean>>
}
