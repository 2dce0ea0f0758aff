/*
 * Shows a short toast saying WeChat is not installed. It uses the application context, so no
 * Activity is needed. The emitted integer is ignored.
 */
package unnamed

import io.reactivex.functions.Consumer
import android.widget.Toast

object WeChatNotInstalledToast : Consumer<Int> {
    @Throws(Exception::class)
    override fun accept(t: Int) {
        showNotInstalledToast(t)
    }

    fun showNotInstalledToast(integer: Int?) {
        Toast
            .makeText(
                AppContextHolder.application,
                AppContextHolder.application.getString(R.string.wx_notinstalled),
                Toast.LENGTH_SHORT,
            )
            .show()
    }
}
