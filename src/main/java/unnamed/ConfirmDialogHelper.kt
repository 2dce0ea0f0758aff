/*
 * Builds and shows a CommonDialog in one call from any Context. Each factory method chains the
 * builder, passes the caller's ButtonClickListener to setButtons and shows the dialog at once,
 * returning nothing to the caller.
 */
package unnamed

import android.content.Context
import unnamed.DialogListeners.ButtonClickListener

/**
 * 用于展示确认对话框的工具类
 */
class ConfirmDialogHelper {

    companion object ConfirmDialogFactory {

        /**
         * 显示带有取消选项的确认对话框
         */
        fun showDialogWithCancel(context: Context, message: CharSequence?, cancelBtn: CharSequence, confirmBtn: CharSequence, listener: ButtonClickListener?) {
            // The dialog is not cancelable, so it closes only through a button. Style -4 is passed
            // with two labels, cancel first and confirm second.
            CommonDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setButtons(-4, listener, cancelBtn, confirmBtn)
                    .create().show()
        }

        /**
         * 显示带有标题的确认对话框
         */
        fun showDialogWithMessage(context: Context, message: CharSequence?, title: CharSequence?, cancelBtn: CharSequence, confirmBtn: CharSequence, listener: ButtonClickListener?) {
            CommonDialog.Builder(context)
                    .setMessage(message)
                    .setTitle(title)
                    .setCancelable(false)
                    .setButtons(-4, listener, cancelBtn, confirmBtn)
                    .create().show()
        }

        /**
         * 显示带有标题和一个按钮的对话框
         */
        fun showSingleButtonDialog(context: Context, title: CharSequence?, content: CharSequence?, positiveButton: CharSequence, listener: ButtonClickListener?) {
            // Unlike the two-button variants, this does not call setCancelable, so cancelability
            // stays at the builder's default. Style -1 goes with the single label.
            CommonDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setButtons(-1, listener, positiveButton)
                    .create()
                    .show()
        }
    }
}
