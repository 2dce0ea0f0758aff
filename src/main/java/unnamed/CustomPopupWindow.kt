/*
 * Wraps a PopupWindow whose anchor, offsets, dimming and focus are set through a Builder and
 * applied by a PopupHelper. build creates the popup, binds the builder's settings to the popup's
 * helper, and passes the content view to an optional PopupCreatedListener. It then measures that
 * view so the width and height overrides can report its measured size. Dismissing resets the dim
 * amount to 1.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * @Desc:     Android PopupWindow全面封装
 */
class CustomPopupWindow private constructor(private val context: Context) : PopupWindow(context) {
    val helper: PopupHelper = PopupHelper(context, this)

    override fun getWidth(): Int {
        val view = helper.contentView
        // The size comes from DensityUtils.measureView in build; contentView must be non-null here
        // or the !! throws.
        return view!!.measuredWidth
    }

    override fun getHeight(): Int {
        val view = helper.contentView
        return view!!.measuredHeight
    }

    override fun dismiss() {
        super.dismiss()
        helper.setDimAmount(1f)

    }


    class Builder(private val context: Context) {

        private val helperBuilder: PopupHelper.PopupHelperBuilder = PopupHelper.PopupHelperBuilder(context)
        private var listener: PopupCreatedListener? = null

        fun setAnchor(anchor: View): Builder {
            helperBuilder.anchor = anchor
            // Choosing an anchor resets layoutId to 0, which is the layout id the listener then
            // receives.
            helperBuilder.layoutId = 0
            return this
        }

        fun setListener(listener: PopupCreatedListener): Builder {
            this.listener = listener
            return this
        }

        fun setOffset(offsetX: Int, offsetY: Int): Builder {
            helperBuilder.offsetX = offsetX
            helperBuilder.offsetY = offsetY
            return this
        }

        fun setDimAmount(dimAmount: Float): Builder {
            helperBuilder.isDimEnabled = true
            helperBuilder.dimAmount = dimAmount
            return this
        }

        /**
         * 根据用户是否能够被点击 set 当前的 PopupWindow 显示的模式
         *
         * @param focusable    能够被点击时设置 true 否则 false
         */
        fun setFocusable(focusable: Boolean): Builder {
            helperBuilder.isFocusable = focusable
            return this
        }

        /**
         * 根据设置构建 PopupWindow 对象
         * @return PopupWindow 对象
         */
        fun build(): CustomPopupWindow {
            val popup = CustomPopupWindow(helperBuilder.context)
            helperBuilder.bindTo(popup.helper)
            if (listener != null) {
                // The listener runs before measurement, so changes it makes to the content view
                // count toward the measured width and height.
                listener!!.onCreated(popup.helper.contentView, helperBuilder.layoutId, popup)
            }
            DensityUtils.measureView(popup.helper.contentView)
            return popup
        }
    }
}
