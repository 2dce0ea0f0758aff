/*
 * Generic RecyclerView adapter that inflates either one fixed item layout or a layout chosen per
 * item by a ValueMapper, and leaves filling the row to a subclass's convert. RecyclerView asks
 * getItemViewType, then onCreateViewHolder inflates the layout, then onBindViewHolder runs convert
 * and attaches any stored click listeners. The data list is held by reference, so setData or edits
 * to getData's list appear only after the caller notifies the adapter.
 */
package com.galmevex.app.view.recyclerview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galmevex.app.view.recyclerview.ViewHolder

import unnamed.IndexedConsumer
import unnamed.IndexedPredicate
import unnamed.ValueMapper

/**
 * CommonAdapter: 适用于单一结构的通用Adapter
 *
 * @param context
 *        context of current page;
 * @param data
 *        the items backing this adapter;
 * @param layoutRes
 *        the layout resources of the item;
 */
@Suppress("unused")
abstract class CommonAdapter<T>(
        private val context: Context,
        private var data: ArrayList<T>,
        private var layoutRes: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: IndexedConsumer? = null
    private var itemLongClickListener: IndexedPredicate? = null
    /**
     * When set, the mapper's result serves both as the view type and as the layout resource id to
     * inflate.
     */
    private var typeSupport: ValueMapper<in T>? = null
    private val inflater: LayoutInflater = LayoutInflater
            .from(context)

    /**
     * @param data
     *        the items backing this adapter;
     * @param typeSupport
     *        类型判断函数式接口，可根据具体业务逻辑处理同种业务下的多种类型
     *        ，返回处理之后的类型layoutRes code，多条目显示布局处理
     */
    constructor(
            context: Context, data: ArrayList<T>
            , typeSupport: ValueMapper<in T>
    ) : this(
            context, data, -1
    ) {
        // The -1 given to the primary constructor is never inflated, because with a mapper set
        // createItemViewHolder takes layoutRes from viewType.
        this.typeSupport = typeSupport
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds as long as onCreateViewHolder returns createItemViewHolder's result.
        val holder = viewHolder as ViewHolder
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return createItemViewHolder(
                parent, viewType
        )
    }

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // If the mapper returns some layout id for item 3, getItemViewType(3) yields that id, and
        // this line makes it the layout inflated for that row.
        if (null != typeSupport) layoutRes = viewType
        val itemView = inflater
                .inflate(layoutRes, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        // Without a mapper the default view type is returned, which createItemViewHolder ignores
        // in favour of the fixed layoutRes.
        return typeSupport?.mapToInt(data[position], position)
                ?: super.getItemViewType(position)
    }

    protected abstract fun convert(holder: ViewHolder, item: T, position: Int)
    open fun bindItem(holder: ViewHolder, position: Int) {
        convert(holder, data[position], position)
        // A listener set after a row was bound reaches that row only on its next bind, and a row
        // bound while none is set keeps whatever listener its reused itemView already had.
        itemClickListener?.apply {
            holder.itemView
                    .setOnClickListener {
                        // The holder's position when the click happens, so a row moved by an
                        // insert or removal since its bind reports where it is now.
                        itemClickListener!!.acceptWithIndex(
                                data[holder.adapterPosition],
                                holder.adapterPosition
                        )
                    }
        }
        itemLongClickListener?.apply {
            holder.itemView
                    .setOnLongClickListener {
                        // The predicate's result is returned as the long-click result, so true
                        // consumes the event.
                        itemLongClickListener!!.testWithIndex(
                                data[holder.adapterPosition],
                                holder.adapterPosition
                        )
                    }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun getData(): ArrayList<T> {
        return data
    }

    fun setData(data: ArrayList<T>) {
        this.data = data
    }

    protected fun getInflater(): LayoutInflater {
        return inflater
    }

    fun setOnItemClickListener(itemClickListener: IndexedConsumer) {
        this.itemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: IndexedPredicate) {
        this.itemLongClickListener = itemLongClickListener
    }

    fun getContext(): Context {
        return context
    }
}
