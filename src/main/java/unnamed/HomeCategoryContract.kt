package unnamed

import com.galmevex.app.mvp.model.bean.CommodityBean
import com.galmevex.app.mvp.model.bean.HomeCategoryLevelBean

import java.util.ArrayList

//商品
interface HomeCategoryContract {
    /**
     * setHomeCategories tags each category list with its categoryLevel. setRefreshing turns the
     * refresh state on and off.
     */
    interface View : BaseView {
        fun showError(msg: String, errorCode: Int)
        fun setHomeCategories(categoryLevel: Int, homeCategories: List<HomeCategoryLevelBean>?)
        fun setCommodityList(commodityList: ArrayList<CommodityBean>?)
        fun setRefreshing(isRefreshing: Boolean)
    }
}
