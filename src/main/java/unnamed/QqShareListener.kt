package unnamed

import android.util.Log

/**
 * Maps the three listener callbacks to shareSuccess, shareCanceled and shareFailed on
 * shareCallback.
 */
class QqShareListener(private val shareCallback: ShareCallback) : crl {

    /**
     * The response content is ignored, so any completion counts as success.
     */
    override fun a(response: Any?) {
        cru.a(0).b(cur.a())
            .a(csb.a())
            .a(object : csr<Int> {
                override fun accept(t: Int) {
                    showSucess(t)
                }

                fun showSucess(integer: Int?) {
                    shareCallback.shareSuccess(AppContextHolder.application.getString(R.string.qq_sharedsuccess))
                }
            })
    }

    override fun a() {
        cru.a(0).b(cur.a())
            .a(csb.a())
            .a(object : csr<Int> {
                override fun accept(t: Int) {
                    showCancelled(t)
                }

                fun showCancelled(integer: Int?) {
                    shareCallback.shareCanceled()
                }
            })
    }

    override fun a(error: crn?) {
        if (BuildConfig.BUILD_TYPE == "dev")
            // The error code is logged only when the build type is "dev".
            Log.d("SharingErrorQQ", "errorcode:" + error!!.a)
        cru.a(0).b(cur.a())
            .a(csb.a())
            .a(object : csr<Int> {
                override fun accept(t: Int) {
                    showFailure(t)
                }

                fun showFailure(integer: Int?) {
                    // The error's b value becomes the failure message passed to the caller.
                    shareCallback.shareFailed(error?.b!!)
                }
            })
    }
}
