/*
 * Fetches the splash advert and sends likes for it through SplashAdApi, handing each subscription
 * to the base presenter's addDisposable. Results reach the view only if it is still attached,
 * since every callback goes through view?.
 */
package unnamed

/**
 * 用于获取启动页广告数据的 [Presenter]
 */
class SplashAdvertPresenter : BasePresenter<SplashContract.View>() {

    private val service by lazy { SplashAdApi() }

    fun loadSplashAdvert() {
        checkViewAttached()
        // Both outcomes call bandSplashAdvert, passing null on error, so an attached view hears
        // back whether or not the fetch succeeded.
        val disposable = service.fetchSplashAd()
                .subscribe({ bean ->
                    view?.bandSplashAdvert(bean.data)
                }, {
                    view?.bandSplashAdvert(null)
                })
        addDisposable(disposable)
    }

    fun likeSplashAdvert(startupAdId: Int) {
        // An error only dismisses the loading. updateLikeNumber runs only when ResponseChecker
        // reports success.
        val disposable = service.likeSplashAdvert(startupAdId)
                .subscribe({ response ->
                    view?.apply {
                        dismissLoading()
                        if (ResponseChecker.isSuccess(response)) {
                            updateLikeNumber()
                        }
                    }
                }, {
                    view?.dismissLoading()
                })
        addDisposable(disposable)
    }
}
