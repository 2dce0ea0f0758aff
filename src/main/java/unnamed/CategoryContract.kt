/*
 * Declares a category screen that receives the category list or an error message with code.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.CategoryBean

import java.util.ArrayList

interface CategoryContract {
    interface View : BaseView {
        fun setCategoryList(categoryList: ArrayList<CategoryBean>)
        fun showError(errorMsg: String, errorCode: Int)
    }
}
