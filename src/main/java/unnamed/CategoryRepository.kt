/*
 * Fetches the category list through a freshly created ShopApi service, with
 * SchedulerUtils.ioToMain() composed in before the caller subscribes.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.CategoryBean
import io.reactivex.Observable

import java.util.ArrayList

/**
 * Description：抽取的分类简介获取的后台数据获取
 */
class CategoryRepository {
    fun getCategories():Observable<ArrayList<CategoryBean>>{
        return RetrofitManager.getInstance()
            .createService(ShopApi::class.java)
            .getCategories()
            .compose(SchedulerUtils.ioToMain())
    }
}
