/*
 * Turns a failed DingTalk share into ShareCallback.shareFailed with a localized message. The
 * emitted integer is not read.
 */
package unnamed

import io.reactivex.functions.Consumer
class DingFailureConsumer(private val shareCallback: ShareCallback) : Consumer<Int> {
    override fun accept(t: Int) {
        showFailure(t)
    }

    fun showFailure(integer: Int?) {
        shareCallback.shareFailed(AppContextHolder.application.getString(R.string.ding_sharedfaild))
    }
}
