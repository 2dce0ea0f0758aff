package unnamed

class SingleSchedulerTransformer<T> : SchedulerTransformer<T> (
        Schedulers.single(),
        AndroidSchedulers.mainThread()
)
