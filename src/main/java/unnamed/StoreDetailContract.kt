/*
 * Declares store detail callbacks: nullable detail data, collection and like states as booleans,
 * and errors with code.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.StoreDetailBean

interface StoreDetailContract {
    interface View : BaseView {
        fun handleStoreDetailData(data: StoreDetailBean?)
        fun updateCollection(isCollection: Boolean)
        fun updateLike(isLike: Boolean)
        fun showError(msg: String, code: Int)
    }
}
