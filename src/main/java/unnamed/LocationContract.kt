/*
 * Declares a screen given the current address, which may be null.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.AddressInfoBean

interface LocationContract {
    interface View : BaseView {
        fun initCurrentLocation(address: AddressInfoBean?)
    }
}
