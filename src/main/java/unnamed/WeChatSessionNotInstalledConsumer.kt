/*
 * Reports to the ShareCallback, as a failure with a localized message, that WeChat is not
 * installed. The emitted integer is ignored.
 */
package unnamed

import io.reactivex.functions.Consumer
class WeChatSessionNotInstalledConsumer(private val shareCallback: ShareCallback) : Consumer<Int> {
    override fun accept(t: Int) {
        showNotInstalled(t)
    }

    fun showNotInstalled(integer: Int?) {
        shareCallback.shareFailed(AppContextHolder.application.getString(R.string.wx_notinstalled))
    }
}
