/*
 * Fixed scheduler pair: upstream subscribes on the io pool, results arrive on the main thread.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoSchedulerTransformer<T> : SchedulerTransformer<T>(
        Schedulers.io(),
        AndroidSchedulers.mainThread()
)
