/*
 * Callbacks for the dialog: a button click gets the style code and the button index, and the show
 * callback gets the window and the layout id.
 */
package unnamed

import android.app.Dialog
import android.view.Window

interface DialogListeners {
    /**
     * 用于回调
     */
    interface ButtonClickListener {
        fun onButtonClick(dialog: Dialog, style: Int, which: Int)
    }

    /**
     * 展示监听器
     */
    interface ShowListener {
        fun onShow(window: Window?, layoutResId: Int, dialog: Dialog)
    }
}
