/*
 * Renders a normal cart group (view type CartItemBean.Normal). Convert shows the group name and
 * lists the group's products in a nested vertical RecyclerView backed by
 * HomeCartNormalViewAdapter. Item clicks are ignored.
 */
package unnamed

import android.view.View
import com.galmevex.app.mvp.model.bean.CartItemBean
import com.galmevex.app.ui.adapter.HomeCartNormalViewAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CartNormalDelegate : BaseItemProvider<CartItemBean>() {
    override fun convert(helper: BaseViewHolder, item: CartItemBean) {
        helper.setText(R.id.mTVbusinessDescription, item.groupName)
        // The layout manager and adapter are rebuilt on each bind so a recycled holder shows this
        // group's productList.
        val mRVproductView: androidx.recyclerview.widget.RecyclerView = helper.getView(R.id.mRVproductView)
        mRVproductView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        mRVproductView.adapter = HomeCartNormalViewAdapter(item.productList)
    }

    override val itemViewType: Int
        get() = CartItemBean.Normal

    override val layoutId: Int
        get() = R.layout.item_cart_shop

    override fun onClick(helper: BaseViewHolder, view: View, data: CartItemBean, position: Int) {


    }


}
