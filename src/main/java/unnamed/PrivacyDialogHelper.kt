/*
 * Shows a non-cancelable privacy-agreement dialog and wires its views once it is displayed.
 * showPrivacyDialog inflates the privacy layout and registers a PrivacyDialogBinder as the show
 * listener. onShow fills the body from an asset and binds the exit and agree buttons. Agreeing
 * dismisses the dialog and calls the caller's listener with a null view. Exiting asks for
 * confirmation first.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.TextView
import unnamed.DialogListeners.ButtonClickListener
import unnamed.DialogListeners.ShowListener
import kotlin.system.exitProcess

/**
 * 展示隐私协议提示框的工具类
 */
class PrivacyDialogHelper {

    companion object PrivacyDialogFactory {

        fun showPrivacyDialog(context: Context, onClickListener: View.OnClickListener) {
            CommonDialog.Builder(context)
                    .setLayout(R.layout.privacy_layout)
                    .setCancelable(false)
                    .setOnShowListener(PrivacyDialogBinder(context, onClickListener))
                    .create()
                    .show()
        }

        /**
         * Holds the context and the caller's listener until the dialog appears. The listener may
         * be null, in which case agreeing only dismisses the dialog.
         */
        class PrivacyDialogBinder(private val context: Context, private val listener: View.OnClickListener?) : ShowListener {

            override fun onShow(window: Window?, layoutId: Int, dialog: Dialog) {
                // 配置文本内容
                val body = window?.findViewById<TextView>(R.id.mTVbody)
                // Caps the body at two fifths of the screen height; for example, 1920 px gives
                // 768. If ScreenUtils has not been initialised, the height is 0 and so is the cap.
                body?.maxHeight = (ScreenUtils.getScreenHeight() * 2) / 5
                body?.movementMethod = LinkMovementMethod.getInstance()
                // 设置文件的超链接颜色
                body?.setLinkTextColor(ResourceUtils.getColor(context, R.color.color_pink))
                // 展示超链接内容
                body?.text = UserAgreementSpans.buildLinkedText(context, AssetReader.readAssetText("www/protocol.html"))
                // 配置退出按钮
                window?.findViewById<View>(R.id.mBTNexit)?.onClick {
                    ConfirmDialogHelper.showDialogWithCancel(context, "您需要同意《晨星隐私协议》才能继续使用我们的服务哦", "退出应用", "去同意", object : ButtonClickListener {
                        override fun onButtonClick(buttonDialog: Dialog, style: Int, which: Int) {
                            buttonDialog.dismiss()
                            // The confirmation dialog is dismissed first. Only which == 0 ends the
                            // process; any other button returns to the privacy dialog.
                            if (which == 0) {
                                // 退出应用进程
                                exitProcess(0)
                            }
                        }
                    })
                }
                // 配置确认按钮
                window?.findViewById<View>(R.id.mBTNagree)?.onClick {
                    dialog.dismiss()
                    listener?.onClick(null)
                }
            }
        }
    }
}
