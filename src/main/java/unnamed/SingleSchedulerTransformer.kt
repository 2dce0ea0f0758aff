/*
 * Same pairing, but upstream runs on RxJava's single shared worker thread and results arrive on
 * the main thread.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SingleSchedulerTransformer<T> : SchedulerTransformer<T> (
        Schedulers.single(),
        AndroidSchedulers.mainThread()
)
