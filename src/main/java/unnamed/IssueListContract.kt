/*
 * Declares a screen that receives a list of issue items or an error message with code.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean

import java.util.ArrayList

interface IssueListContract {
    interface View : BaseView {
        fun setIssueItems(items: ArrayList<HomeBean.Issue.Item>)
        fun showError(errorMsg: String, errorCode: Int)
    }
}
