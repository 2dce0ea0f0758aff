/*
 * MaterialDialog extensions. One returns the adapter of the dialog's content RecyclerView, or null
 * when there is no list. The other resolves the item selector drawable and, on Lollipop and newer,
 * recolors a ripple with the theme's ripple color.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.content.res.ColorStateList
import android.os.Build
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil
import com.afollestad.materialdialogs.utils.resolveColor

fun MaterialDialog.getListAdapter(): RecyclerView.Adapter<*>? = view.contentLayout.recyclerView?.adapter

fun MaterialDialog.getItemSelector(): Drawable? {
    val drawable = MDUtil.resolveDrawable(context, attr = R.attr.md_item_selector)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable is RippleDrawable) {
        val rippleColor = resolveColor(attr = R.attr.md_ripple_color)
        // If md_ripple_color resolves to transparent, the drawable keeps its own ripple color.
        if (rippleColor != Color.TRANSPARENT) {
            drawable.setColor(ColorStateList.valueOf(rippleColor))
        }
    }
    return drawable
}
