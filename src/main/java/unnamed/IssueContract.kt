/*
 * Declares a screen that receives one issue or an error with code.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean

interface IssueContract {
    interface View : BaseView {
        fun setIssue(issue: HomeBean.Issue)
        fun showError(errorMsg: String, errorCode: Int)
    }
}
