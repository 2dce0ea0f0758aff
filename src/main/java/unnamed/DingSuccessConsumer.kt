/*
 * Turns a successful DingTalk share into ShareCallback.shareSuccess with a localized message. The
 * emitted integer is not read.
 */
package unnamed

import io.reactivex.functions.Consumer
class DingSuccessConsumer(private val shareCallback: ShareCallback) : Consumer<Int> {
    override fun accept(t: Int) {
        showSuccess(t)
    }

    fun showSuccess(integer: Int?) {
        shareCallback.shareSuccess(AppContextHolder.application.getString(R.string.ding_sharedsuccess))
    }
}
