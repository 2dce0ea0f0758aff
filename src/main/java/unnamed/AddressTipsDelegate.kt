/*
 * Renders an address tip row in a multi-type list: items of view type 102 use the tip layout, and
 * convert writes only the item's tips text into it.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddressTipsDelegate : BaseItemProvider<AddressInfoBean>() {
    override fun convert(helper: BaseViewHolder, item: AddressInfoBean) {
        helper.setText(R.id.mTvAddressName, item.tips)
    }

    override val itemViewType: Int
        get() = 102

    override val layoutId: Int
        get() = R.layout.item_map_serahch_tip
}
