/*
 * The builder collects settings, and bindTo pushes them into a PopupHelper. It sets the
 * PopupWindow's content, size, focus, outside touch and transparent background, and dims the
 * screen if asked. Dimming lowers the alpha of the whole host window, so it works only when the
 * context is an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * Holds a popup's content view and dims the screen behind it.
 */
class PopupHelper(private val context: Context, private val popupWindow: PopupWindow) {
    var contentView: View? = null

    /**
     * 1f shows the screen behind at full brightness.
     */
    fun setDimAmount(dimAmount: Float) {
        // A context that is not an Activity has no window here, so the call returns without
        // changing anything.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = dimAmount
        window.attributes = params
    }

    /**
     * All settings start at zero, false or 1f. Unless they are set, the popup gets size 0×0 and no
     * dimming.
     */
    class PopupHelperBuilder(val context: Context) {
        var anchor: View? = null
        var layoutId = 0
        var offsetX = 0
        var offsetY = 0
        var isDimEnabled = false
        var dimAmount = 1f
        var isFocusable = false

        /**
         * The content is the given view, else the layout inflated; the offsets are the popup's
         * width and height.
         */
        fun bindTo(helper: PopupHelper) {
            // When anchor is set, layoutId is never inflated.
            helper.contentView = anchor ?: LayoutInflater.from(context).inflate(layoutId, null)
            helper.popupWindow.contentView = helper.contentView
            helper.popupWindow.width = offsetX
            helper.popupWindow.height = offsetY
            helper.popupWindow.isFocusable = isFocusable
            // Outside touch follows focusability, so a focusable popup also receives touches
            // outside its bounds.
            helper.popupWindow.isOutsideTouchable = isFocusable
            // Color 0 gives a fully transparent background drawable on the popup window.
            helper.popupWindow.setBackgroundDrawable(ColorDrawable(0))
            if (isDimEnabled) helper.setDimAmount(dimAmount)
        }
    }
}
