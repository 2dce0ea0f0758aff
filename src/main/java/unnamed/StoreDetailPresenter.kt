/*
 * Drives the store detail screen through StoreApi. Loading details, toggling collection and
 * toggling like follow one pattern: show loading, subscribe, then dismiss loading on any result. A
 * response that ResponseChecker accepts is passed on to the view. A thrown error goes to showError
 * with ResponseChecker's message and code. A response that is not a success only dismisses the
 * loading, with no message.
 */
package unnamed

/**
 * 店铺详情页面使用的 [Presenter]
 *
 * 其中定义了获取店铺详情、收藏、点赞的功能
 */
class StoreDetailPresenter : BasePresenter<StoreDetailContract.View>() {

    private val service by lazy { StoreApi() }

    fun loadStoreDetail(storeId: String) {
        view?.showLoading()
        val disposable = service.fetchStoreDetail(storeId)
                .subscribe({ response ->
                    view?.apply {
                        dismissLoading()
                        if (ResponseChecker.isSuccess(response)) {
                            handleStoreDetailData(response.data)
                        }
                    }
                }, { error ->
                    view?.apply {
                        dismissLoading()
                        showError(ResponseChecker.errorMessage(error), ResponseChecker.errorCode)
                    }
                })
        // The subscription is registered with the base presenter so the request can be disposed
        // together with it.
        addDisposable(disposable)
    }

    fun toggleCollection(storeId: String, isCollected: Boolean) {
        view?.showLoading()
        // The request sends the flipped state: with isCollected true it sends false, shows the
        // toast "取消收藏" and calls updateCollection(false).
        val disposable = service.setStoreChosen(storeId, !isCollected)
                .subscribe({ response ->
                    view?.apply {
                        dismissLoading()
                        if (ResponseChecker.isSuccess(response)) {
                            val message = if (isCollected) "取消收藏" else "收藏成功"
                            ToastUtil.show(message)
                            updateCollection(!isCollected)
                        }
                    }
                }, { error ->
                    view?.apply {
                        dismissLoading()
                        showError(ResponseChecker.errorMessage(error), ResponseChecker.errorCode)
                    }
                })
        addDisposable(disposable)
    }

    fun toggleLike(storeId: String, isLiked: Boolean) {
        view?.showLoading()
        // Likes are flipped the same way: with isLiked false it sends true, shows the toast "点赞成功"
        // and passes true to updateLike.
        val disposable = service.setStoreLiked(storeId, !isLiked)
                .subscribe({ response ->
                    view?.apply {
                        dismissLoading()
                        if (ResponseChecker.isSuccess(response)) {
                            val message = if (isLiked) "取消点赞" else "点赞成功"
                            ToastUtil.show(message)
                            updateLike(!isLiked)
                        }
                    }
                }, { error ->
                    view?.apply {
                        dismissLoading()
                        showError(ResponseChecker.errorMessage(error), ResponseChecker.errorCode)
                    }
                })
        addDisposable(disposable)
    }
}
