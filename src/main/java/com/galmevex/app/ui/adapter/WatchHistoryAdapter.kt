/*
 * Binds one history item per row. A null title or tag becomes empty text, so a recycled row shows
 * no stale words. The cover is handed to ImageLoader together with the row's image view.
 */
package com.galmevex.app.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.HomeBean
import com.galmevex.app.view.recyclerview.ViewHolder
import com.galmevex.app.view.recyclerview.adapter.CommonAdapter
import unnamed.ImageLoader

/**
 * 观看记录列表
 */
class WatchHistoryAdapter(context: Context, list: ArrayList<HomeBean.Issue.Item>, itemLayoutId: Int) : CommonAdapter<HomeBean.Issue.Item>(context, list, itemLayoutId) {

    override fun convert(holder: ViewHolder, item: HomeBean.Issue.Item, position: Int) {
        holder.setText2(R.id.tv_title, item.title ?: "")
        holder.setText2(R.id.tv_tag, item.tag ?: "")
        ImageLoader.load(getContext(), item.cover, holder.findView<ImageView>(R.id.iv_cover))
    }
}
