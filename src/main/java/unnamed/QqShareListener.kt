/*
 * Adapts the QQ SDK's IUiListener results to ShareCallback. Completion becomes shareSuccess with a
 * localized message, cancel becomes shareCanceled, and an error becomes shareFailed with the
 * UiError's message. Each outcome is posted through a one-item Observable observed on the main
 * thread, so the callback runs there whichever thread the SDK calls from.
 */
package unnamed

import android.util.Log
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class QqShareListener(private val shareCallback: ShareCallback) : IUiListener {

    /**
     * The response payload is not inspected, so any completion counts as success.
     */
    override fun onComplete(response: Any?) {
        Observable.just(0).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int> {
                override fun accept(t: Int) {
                    showSucess(t)
                }

                fun showSucess(integer: Int?) {
                    shareCallback.shareSuccess(AppContextHolder.application.getString(R.string.qq_sharedsuccess))
                }
            })
    }

    override fun onCancel() {
        Observable.just(0).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int> {
                override fun accept(t: Int) {
                    showCancelled(t)
                }

                fun showCancelled(integer: Int?) {
                    shareCallback.shareCanceled()
                }
            })
    }

    /**
     * error is captured by the inner consumer and read later, when the consumer runs on the main
     * thread.
     */
    override fun onError(error: UiError?) {
        // Error codes are logged only when the build type is dev.
        if (BuildConfig.BUILD_TYPE == "dev")
            Log.d("SharingErrorQQ", "errorcode:" + error!!.errorCode)
        Observable.just(0).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int> {
                override fun accept(t: Int) {
                    showFailure(t)
                }

                fun showFailure(integer: Int?) {
                    // The error's errorMessage becomes the failure message passed to the caller.
                    shareCallback.shareFailed(error?.errorMessage!!)
                }
            })
    }
}
