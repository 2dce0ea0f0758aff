/*
 * Declares the cart screen's callbacks: nullable cart data, errors with codes, per-position check
 * state, refresh and loading end.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.CartInfoBean

interface CartContract {
    interface View : BaseView {
        fun setCartInfo(cartInfo: CartInfoBean?)
        fun showError(msg: String, code: Int)
        fun onRefresh()
        fun setItemChecked(position: Int, isChecked: Boolean)
        fun hideLoading()
    }
}
