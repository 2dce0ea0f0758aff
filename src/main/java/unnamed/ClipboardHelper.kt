/*
 * copyText puts plain text on the system clipboard. openWeChat starts WeChat through the launch
 * intent that the package manager gives for its package.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

object ClipboardHelper {
    fun copyText(context: Context, text: String, label: String = "text") {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This replaces the current primary clip. The label is the clip's description and defaults
        // to "text".
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /**
     * Opens WeChat's launcher screen; without WeChat installed, says so.
     */
    fun openWeChat(activity: Activity?) {
        val intent = activity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm")
        // A null activity also gives a null intent, so it ends in the not-installed toast rather
        // than a crash.
        if (intent == null) {
            ToastUtil.show(R.string.wx_notinstalled)
            return
        }
        // Here activity is smart-cast to non-null, because a non-null intent could only come from
        // a non-null activity.
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
