/*
 * Renders a cart group of view type CartItemBean.Invalid. The group name goes into a header and
 * the group's products into a nested vertical list. The delete area does not remove anything
 * itself; it posts a cart operation on the EventBus.
 */
package unnamed

import android.view.View
import com.galmevex.app.mvp.model.bean.CartItemBean
import com.galmevex.app.mvp.model.bean.CommodityBean
import com.galmevex.app.ui.adapter.HomeCartInvalidlViewAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.simple.eventbus.EventBus

class CartInvalidDelegate : BaseItemProvider<CartItemBean>() {
    override fun convert(helper: BaseViewHolder, item: CartItemBean) {
        helper.setText(R.id.mTVbusinessDescription, item.groupName)
        // A new layout manager and adapter are set on every bind, so a recycled holder shows this
        // group's productList and not the previous one.
        val mRVproductView: androidx.recyclerview.widget.RecyclerView = helper.getView(R.id.mRVproductView)
        mRVproductView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        mRVproductView.adapter = HomeCartInvalidlViewAdapter(item.productList)
        val mLLdelete: View = helper.getView(R.id.mLLdelete)
        mLLdelete.onClick {
            // The posted bean carries only operateTypeCart 5 under the tag "operateCart", with no
            // data from this group, so the subscriber decides what is deleted.
            val bean = CommodityBean()
            bean.operateTypeCart = 5
            EventBus.getDefault().post(bean, "operateCart")
        }
    }

    override val itemViewType: Int
        get() = CartItemBean.Invalid

    override val layoutId: Int
        get() = R.layout.item_cart_shop_invalid

    override fun onClick(helper: BaseViewHolder, view: View, data: CartItemBean, position: Int) {
    }
}
