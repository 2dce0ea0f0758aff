package unnamed

/**
 * 关注门店列表
 *
 * 1. [FollowStorePresenter.loadStoreList]    — 获取关注门店列表
 * 2. [FollowStorePresenter.toggleFollow]     — 关注/取消关注门店
 */
class FollowStorePresenter : BasePresenter<StoreUpdateContract.View>() {

    private val api: StoreApi by lazy { StoreApi() }

    /**
     * A non-success response only dismisses loading, with no error shown.
     */
    fun loadStoreList() {
        view?.showLoading()
        val disposable = api.fetchStoreList()
            .subscribe({ response ->
                view?.let {
                    it.dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        it.handleStoreData(response.data)
                    }
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    it.showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    /**
     * The position is handed back to the view on success so it can update that row. The store id and
     * the follow flag go to the API unchanged.
     */
    fun toggleFollow(storeId: String?, followed: Boolean, position: Int) {
        view?.showLoading()
        val disposable = api.setStoreChosen(storeId, followed)
            .subscribe({ response ->
                view?.let {
                    it.dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        it.updateStoreList(position)
                    }
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    it.showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }
}
