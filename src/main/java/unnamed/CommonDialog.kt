/*
 * Builds a centered dialog from collected settings. Builder stores the title, message, layout,
 * buttons and cancelability in a DialogParams, and create() hands them to the dialog's
 * DialogController, which installs the window content and wires the buttons. When the dialog is
 * then created, onCreate clears the window background and sets the width to the screen width less
 * a 70 dp margin. A show listener, if one is set, is called inside create(), before the dialog is
 * shown, and gets the controller's window and layout id.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import unnamed.DialogListeners.ButtonClickListener
import unnamed.DialogListeners.ShowListener

/**
 * Desc: 自定义的通用的对话框
 */
class CommonDialog(private val context: Context) :
    Dialog(context) {

    /**
     * Null when the dialog has no window; create() then skips applying params.
     */
    val controller = window?.let { DialogController(context, it, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adjustWindow()
    }

    /**
     * 调整窗口的标准layoutParams
     */
    private fun adjustWindow() {
        val screenSize = DisplayMetrics()
        val window = window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val wm = window.windowManager
        val d = wm.defaultDisplay // 获取屏幕宽、高用
        d.getMetrics(screenSize)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        // Example: on a 1080-pixel-wide screen where 70 dp converts to 210 pixels, the width
        // becomes 870 pixels.
        layoutParams.width =
            (screenSize.widthPixels - ScreenUtils.dpToPx(70.toFloat())!!)//dialog距离屏幕左右两边的长度
    }

    /**
     * 生成器类
     */
    class Builder(private val context: Context) {
        private val params: DialogParams

        private var onShowListener: ShowListener? = null

        init {
            params = DialogParams(context)
        }

        fun setLayout(layoutResId: Int): Builder {
            // Clearing customView keeps one content source; DialogParams.apply checks layoutResId
            // first in any case.
            params.layoutResId = layoutResId
            params.customView = null
            return this
        }

        fun setOnShowListener(listener: ShowListener): Builder {
            onShowListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            params.cancelable = cancelable
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            params.title = title
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            params.message = message
            return this
        }

        /**
         * 设置弹窗按钮
         *
         * @param style    按钮类型
         * @param listener 回调接口
         * @param str      按钮文字
         * @return Builder实例
         */
        fun setButtons(style: Int, listener: ButtonClickListener?, vararg str: CharSequence): Builder {
            params.buttonStyle = style
            params.mOnClickListener = listener
            // Texts are read by index for the chosen style: -1 needs one, -2 and -4 need two, and
            // -3 needs three. Fewer texts throw when create() applies the params.
            params.buttonTexts = str
            return this
        }

        fun create(): android.app.Dialog {
            val dialog = CommonDialog(params.context)
            val controller = dialog.controller
            controller?.let { params.apply(it) } //利用 let 闭包进行
            dialog.setCancelable(params.cancelable)
            // Only a cancelable dialog closes on an outside touch.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            if (null != onShowListener) {
                // Called during create(), before show(), so the listener can adjust content that
                // is already installed.
                onShowListener!!.onShow(controller?.window, params.layoutResId, dialog)
            }
            return dialog
        }

    }

    companion object
}
