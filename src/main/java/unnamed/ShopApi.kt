package unnamed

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
 * Every method returns cru. PathRequestAnnotation calls use relative paths. POST calls send a
 * prebuilt RequestBody and ask for JSON.
 */
interface ShopApi {
    @PathRequestAnnotation("v4/categories")
    fun getCategories(): Observable<ArrayList<CategoryBean>>

    /**
     * The path already ends in '?', so the id query parameter follows it directly.
     */
    @PathRequestAnnotation("v4/categories/videoList?")
    fun getVideoList(@QueryAnnotation("id") id: Long): Observable<HomeBean.Issue>


    /**
     * Empty path, so the request goes to the full address passed as url.
     */
    @PathRequestAnnotation
    fun getIssueByUrl(@UrlAnnotation url: String): Observable<HomeBean.Issue>

    /**
     * With encoded = true the url value fills {url} without being escaped again, so its slashes
     * stay intact. JvmSuppressWildcards keeps wildcard generics out of the JVM signature.
     */
    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("{url}")
    @JvmSuppressWildcards
    fun postToUrl(@PathAnnotation(value = "url", encoded = true) url: String, @BodyAnnotation body: RequestBody): Observable<JsonObject>

    /**
     * POST paths begin with '/', while PathRequestAnnotation paths are relative. Keep that
     * distinction when adding endpoints.
     */
    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/startup/detail")
    @JvmSuppressWildcards
    fun getSplashAdvert(@BodyAnnotation body: RequestBody): Observable<ResponseBean<SplashAdvertBean>>

    @PathRequestAnnotation("v4/rankList")
    fun getRankList(): Observable<com.galmevex.app.mvp.model.bean.TabInfoBean>

    /**
     * Paging is fixed at num=10 and start=10 for every search, so only the query text varies.
     */
    @PathRequestAnnotation("v1/search?&num=10&start=10")
    fun searchVideos(@QueryAnnotation("query") query: String?): Observable<HomeBean.Issue>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/startup/like")
    @JvmSuppressWildcards
    fun likeStartup(@BodyAnnotation body: RequestBody): Observable<ResponseBean<Any>>

    @PathRequestAnnotation("v3/queries/hot")
    fun getHotQueries(): Observable<ArrayList<String>>

    /**
     * This is the only body that may be null. All other POST bodies are non-null.
     */
    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/auth/regCaptcha")
    fun requestRegCaptcha(@BodyAnnotation body: @JvmSuppressWildcards RequestBody?): Observable<ResponseBean<Any>>

    @PathRequestAnnotation("v4/tabs/follow")
    fun getFollowTab(): Observable<HomeBean.Issue>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/auth/loginByCaptcha")
    fun loginByCaptcha(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<LoginBean>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/auth/open_id_login")
    fun loginByOpenId(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<LoginBean>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/auth/wx_bind_mobile")
    fun bindWeixinMobile(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<LoginBean>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/category/get_category")
    fun getCategoryLevels(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<MutableList<HomeCategoryLevelBean>>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/product/get_product_list")
    fun getProductList(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<HomeCategoryCommodityListBean>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/cart/get_product_cart")
    fun getCart(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<CartInfoBean>>

    /**
     * Responds with an Int payload, like getCartCount.
     */
    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/cart/add_to_product_cart")
    fun addToCart(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Int>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/cart/remove_all_expired_product_from_cart")
    fun removeExpiredFromCart(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/cart/remove_product_from_cart")
    fun removeFromCart(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/cart/update_product_check_all_from_cart")
    fun updateCheckAllInCart(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/cart/update_product_check_from_cart")
    fun updateCheckInCart(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/cart/get_user_cart_count")
    fun getCartCount(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Int>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/app_log/put_log")
    fun putLog(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/product/get_product_details_by_code")
    fun getGrouponDetailByCode(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<GrouponBean>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/store/list")
    fun getStoreList(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<StoreListBean>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/store/info")
    fun getStoreInfo(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<StoreDetailBean>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/collection/add")
    fun addCollection(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/collection/add_prise")
    fun addCollectionPraise(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<Any>>

    /**
     * Reuses StoreListBean, the same response type as getStoreList.
     */
    @HeadersAnnotation("Accept:application/json;")
    @PostAnnotation("/wx/collection/list")
    fun getCollectionList(@BodyAnnotation body: @JvmSuppressWildcards RequestBody): Observable<ResponseBean<StoreListBean>>
}
