/*
 * Holds the builder's settings until apply() copies them to a DialogController in a fixed order:
 * content first, then title and message, then buttons.
 */
package unnamed

import android.content.Context
import android.view.View
import unnamed.DialogListeners.ButtonClickListener

/**
 * 抽取了参数  不用每次新建dialog都要去初始化一次了
 */
class DialogParams(val context: Context) {
    var message: CharSequence? = null
    var title: CharSequence? = null
    var buttonStyle = 0
    var mOnClickListener: ButtonClickListener? = null
    /**
     * Zero means no layout id; apply() then installs customView, or the common layout when that is
     * null too.
     */
    var layoutResId = 0
    var customView: View? = null
    var cancelable = true
    var buttonTexts: Array<out CharSequence> = arrayOf()

    fun apply(dialog: DialogController) {   //接收DialogController
        if (layoutResId != 0) {
            dialog.inflateCustomView(layoutResId)
        } else {
            dialog.setCustomView(customView)
        }
        // Blank text is skipped, and the view keeps its layout default.
        if (!title.isNullOrBlank()) {
            dialog.setTitle(title!!)
        }
        if (!message.isNullOrBlank()) {
            dialog.setMessage(message!!)
        }
        dialog.setButtons(buttonStyle, mOnClickListener, *buttonTexts)
    }
}
