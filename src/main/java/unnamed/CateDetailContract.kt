/*
 * Declares a category detail screen that receives a list of issue items or an error message.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean

import java.util.ArrayList

interface CateDetailContract {
    interface View : BaseView {
        fun setCateDetailList(catedetailList: ArrayList<HomeBean.Issue.Item>)
        fun showError(errorMsg: String)
    }
}
