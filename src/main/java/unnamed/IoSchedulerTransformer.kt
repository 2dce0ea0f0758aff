package unnamed

class IoSchedulerTransformer<T> : SchedulerTransformer<T>(
        Schedulers.io(),
        AndroidSchedulers.mainThread()
)
