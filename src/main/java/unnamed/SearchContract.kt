/*
 * Declares search screen callbacks for hot words, a result issue, an empty state, errors with code
 * and closing the soft keyboard.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.HomeBean

import java.util.ArrayList

interface SearchContract {
    interface View : BaseView {
        fun setHotWordData(hotWords : ArrayList<String>)
        fun setSearchResult(searchResultList : HomeBean.Issue)
        fun setEmptyView()
        fun showError(errorMsg: String, errorCode: Int)
        fun closeSoftKeyboard()
    }

}
