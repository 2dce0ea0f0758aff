package unnamed

/**
 * Reports success with a fixed message; the received integer is ignored.
 */
class DingSuccessConsumer(private val shareCallback: ShareCallback) : csr<Int> {
    override fun accept(t: Int) {
        showSuccess(t)
    }

    fun showSuccess(integer: Int?) {
        shareCallback.shareSuccess(AppContextHolder.application.getString(R.string.ding_sharedsuccess))
    }
}
