package unnamed

/**
 * 主页Tab
 *
 * 1. [TabInfoPresenter.loadTabs]             — 获取首页Tab列表
 */
class TabInfoPresenter : BasePresenter<TabContract.View>() {

    private val api: TabApi by lazy { TabApi() }

    /**
     * Either callback dismisses the loading. The tab info is passed on without a success check.
     */
    fun loadTabs() {
        checkViewAttached()
        view?.showLoading()
        val disposable = api.fetchTabs()
            .subscribe({ tabInfo ->
                view?.let {
                    it.dismissLoading()
                    it.setTabInfo(tabInfo)
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    it.showError(ResponseChecker.getErrorMessage(throwable), ResponseChecker.getErrorCode())
                }
            })
        addDisposable(disposable)
    }
}
