/*
 * Base ObservableTransformer that moves an Observable's subscription onto one Scheduler and
 * delivers its emissions on another; each subclass only picks the pair.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

/**
 * Rxjava线程变换
 * @param subscribeOnScheduler 上游启动线程 --- subscribeOn
 * @param observeOnScheduler 下游观察者线程 --- observeOn
 */
abstract class SchedulerTransformer<T>(
        private val subscribeOnScheduler:Scheduler,
        private val observeOnScheduler:Scheduler
) : ObservableTransformer<T,T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // subscribeOn sets where upstream work starts; observeOn switches the thread for
        // everything downstream of this point.
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }
}
