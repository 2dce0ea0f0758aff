/*
 * Renders one address result row in a multi-type list: items of view type 101 use the POI layout,
 * and convert copies the item's title and snippet into its two text views.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.AddressInfoBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddressInfoDelegate : BaseItemProvider<AddressInfoBean>() {
    override fun convert(helper: BaseViewHolder, item: AddressInfoBean) {
        helper.setText(R.id.mTvTitle, item.title)
        helper.setText(R.id.mTvSubTitle, item.snippet)
    }

    override val itemViewType: Int
        get() = 101

    override val layoutId: Int
        get() = R.layout.item_map_serahch_poi
}
