/*
 * Fallback share handler that ignores every argument, shareCallback included, so the caller never
 * hears a result. It only emits a single 0 on the io scheduler to a consumer that drops it.
 */
package unnamed

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DefaultShareHandler : ShareHandler {

    override fun share(context: Activity, title: String,
                       abstract: String, url: String, imgUrl: String, appName: String, shareCallback: ShareCallback) {

        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(ShareResultConsumer)
    }

    /**
     * A stateless singleton, so every share call reuses this one consumer.
     */
    object ShareResultConsumer : Consumer<Int> {

        override fun accept(value: Int) {
            handleResult(value)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun handleResult(value: Int?) {}
    }
}
