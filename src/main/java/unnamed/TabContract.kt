/*
 * Declares a screen that receives tab info or an error with code.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.TabInfoBean

interface TabContract {
    interface View : BaseView {
        fun setTabInfo(tabInfo: TabInfoBean)
        fun showError(errorMsg: String, errorCode: Int)
    }
}
