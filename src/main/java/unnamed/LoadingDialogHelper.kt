/*
 * Dismisses the loading dialog only when the activity is a BaseActivity; any other activity is
 * left alone.
 */
package unnamed

import android.app.Activity
import com.base.library.base.BaseActivity

object LoadingDialogHelper {
    fun dismissLoading(activity: Activity) {
        (activity as? BaseActivity)?.dismissBaseLoading()
    }
}
