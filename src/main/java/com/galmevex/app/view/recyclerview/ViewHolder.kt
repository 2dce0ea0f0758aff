/*
 * Caches each row's child views by id, so repeated binds of a recycled row call findViewById once
 * per id. It offers chainable setters for text, for an image drawn by a caller-supplied loader,
 * and for visibility, plus click and long-click hooks on the whole row.
 */
package com.galmevex.app.view.recyclerview

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewCache = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T {
        var view: View? = viewCache.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            viewCache.put(id, view)
        }
        return view as T
    }

    fun setText2(id: Int, text: CharSequence): ViewHolder {
        findView<TextView>(id).text = "$text"
        return this
    }

    fun setImage(id: Int, imageLoader: ImageLoader): ViewHolder {
        imageLoader.load(findView(id), imageLoader.path)
        return this
    }

    fun setVisibility2(id: Int, visibility: Int): ViewHolder {
        findView<View>(id).visibility = visibility
        return this
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    fun setOnItemLongClickListener(listener: View.OnLongClickListener) {
        itemView.setOnLongClickListener(listener)
    }

    /**
     * Subclasses decide how path is drawn into the view; setImage hands the loader its own path.
     */
    abstract class ImageLoader(val path: String) {
        abstract fun load(view: ImageView, path: String)
    }
}
