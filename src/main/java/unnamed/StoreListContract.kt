/*
 * Declares a screen that receives store list data, which may be null.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.StoreListBean

interface StoreListContract {
    interface View : BaseView {
        fun handleStoreData(data: StoreListBean?)
    }
}
