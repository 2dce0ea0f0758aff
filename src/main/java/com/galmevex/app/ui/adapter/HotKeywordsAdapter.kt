/*
 * Lists hot search keywords as tags and reports a tapped keyword through a callback set with
 * setOnTagItemClickListener.
 */
package com.galmevex.app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galmevex.app.R
import com.galmevex.app.view.recyclerview.ViewHolder
import com.galmevex.app.view.recyclerview.adapter.CommonAdapter
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * 热门搜索列表
 */
class HotKeywordsAdapter(context: Context, list: java.util.ArrayList<String>, itemLayoutId: Int) : CommonAdapter<String>(context, list, itemLayoutId) {

    /**
     * Stays null until set, and taps before then do nothing.
     */
    private var onTagItemClickListener: ((String) -> Unit)? = null

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        holder.setText2(R.id.mTvName, data)

        // Only under a flexbox layout manager does flexGrow 1 let each tag stretch to share the
        // row's spare width. Other layout params skip this step.
        val layoutParams = holder.findView<TextView>(R.id.mTvName).layoutParams
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            layoutParams.flexGrow = 1f
        }

        // The listener reads the field at tap time, so a callback set after binding still receives
        // taps.
        holder.setOnItemClickListener(View.OnClickListener {
            onTagItemClickListener?.invoke(data)
        })
    }

    fun setOnTagItemClickListener(onTagItemClickListener: (String) -> Unit) {
        this.onTagItemClickListener = onTagItemClickListener
    }
}
