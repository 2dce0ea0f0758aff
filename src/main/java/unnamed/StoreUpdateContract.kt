/*
 * Declares store list callbacks for nullable data, a row update by position, and errors with code.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.StoreListBean

interface StoreUpdateContract {
    interface View : BaseView {
        fun updateStoreList(position: Int)
        fun handleStoreData(data: StoreListBean?)
        fun showError(msg: String, code: Int)
    }
}
