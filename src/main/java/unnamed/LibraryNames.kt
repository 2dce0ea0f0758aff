package unnamed

// Library types under the names this code uses for them.
typealias Observable<T> = io.reactivex.Observable<T>
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
typealias Disposable = io.reactivex.disposables.Disposable
typealias Scheduler = io.reactivex.Scheduler
typealias Schedulers = io.reactivex.schedulers.Schedulers
typealias SchedulerProvider = io.reactivex.schedulers.Schedulers
typealias AndroidSchedulers = io.reactivex.android.schedulers.AndroidSchedulers
typealias ObservableTransformer<Upstream, Downstream> = io.reactivex.ObservableTransformer<Upstream, Downstream>
typealias ObservableSource<T> = io.reactivex.ObservableSource<T>
typealias PostAnnotation = retrofit2.http.POST
typealias RequestAnnotation = retrofit2.http.POST
typealias PathRequestAnnotation = retrofit2.http.GET
typealias QueryAnnotation = retrofit2.http.Query
typealias UrlAnnotation = retrofit2.http.Url
typealias HeadersAnnotation = retrofit2.http.Headers
typealias PathAnnotation = retrofit2.http.Path
typealias BodyAnnotation = retrofit2.http.Body
typealias ARouterServices = com.alibaba.android.arouter.launcher.ARouter
typealias AutowiredInjector = com.alibaba.android.arouter.facade.template.ISyringe
typealias RouteCallbackAdapter = com.alibaba.android.arouter.facade.callback.NavCallback
typealias PropertyDelegates = kotlin.properties.Delegates
typealias AppDialog = com.afollestad.materialdialogs.MaterialDialog
typealias BaseItemProvider<T> = com.chad.library.adapter.base.provider.BaseItemProvider<T>
typealias CrashUtils = cat.ereza.customactivityoncrash.CustomActivityOnCrash
