/*
 * Builds the category requests for ShopApi. One call asks for category levels under a parent, the
 * other asks for a page of products in a category. Both wrap their parameters in a `model` JSON
 * object and return the composed Observable without subscribing.
 */
package unnamed

import io.reactivex.Observable
import com.base.library.entity.ResponseBean
import com.galmevex.app.mvp.model.bean.HomeCategoryCommodityListBean
import com.galmevex.app.mvp.model.bean.HomeCategoryLevelBean

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class CategoryApi {
    /**
     * model: {
     *  categoryLevel,
     *  parentCategoryId
     * }
     */
    fun fetchCategoryLevels(
        categoryLevel: Int,
        parentCategoryId: Int
    ): Observable<ResponseBean<MutableList<HomeCategoryLevelBean>>> {
        // For example, level 2 under parent 15 sends
        // `{"model":{"categoryLevel":2,"parentCategoryId":15}}`.
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("categoryLevel", categoryLevel)
                put("parentCategoryId", parentCategoryId)
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).getCategoryLevels(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }

    /**
     * The defaults request the first page of 40. For example, `fetchCategoryCommodities(8)` sends
     * `{"model":{"categoryId":8,"pageIndex":1,"pageSize":40}}`. The page numbering starts at 1
     * here.
     */
    fun fetchCategoryCommodities(
        categoryId: Int,
        pageIndex: Int = 1,
        pageSize: Int = 40
    ): Observable<ResponseBean<HomeCategoryCommodityListBean>> {
        val json = JSONObject().apply {
            put("model", JSONObject().apply {
                put("categoryId", categoryId)
                put("pageIndex", pageIndex)
                put("pageSize", pageSize)
            })
        }
        return RetrofitClient.getInstance().createService(ShopApi::class.java).getProductList(
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        ).compose(TransformerFactory.ioTransformer())
    }
}
