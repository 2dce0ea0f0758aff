/*
 * Renders the cart's empty-state row (view type CartItemBean.Empty) from a static layout, so
 * convert binds nothing. Tapping the item routes to "/galmevex/main" with currTabIndex set to 1.
 */
package unnamed

import android.view.View
import com.galmevex.app.mvp.model.bean.CartItemBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CartNavigateDelegate : BaseItemProvider<CartItemBean>() {
    override fun convert(helper: BaseViewHolder, item: CartItemBean) {

    }

    override val itemViewType: Int
        get() = CartItemBean.Empty

    override val layoutId: Int
        get() = R.layout.item_cart_navigate_to_home

    override fun onClick(helper: BaseViewHolder, view: View, data: CartItemBean, position: Int) {
        RouteBuilder
                .route("/galmevex/main")
                .addParam("currTabIndex", 1)
                .navigate()
    }
}
