package unnamed

/**
 * 按地址加载列表数据
 *
 * 1. [IssueListPresenter.loadIssues]         — 获取列表详情
 */
class IssueListPresenter : BasePresenter<IssueListContract.View>() {

    private val api: IssueUrlApi by lazy { IssueUrlApi() }

    /**
     * The item list is passed on without a success check. Either path dismisses the loading.
     */
    fun loadIssues(apiUrl: String) {
        checkViewAttached()
        view?.showLoading()
        val disposable = api.fetchIssueByUrl(apiUrl)
            .subscribe({ issue ->
                view?.let {
                    it.dismissLoading()
                    it.setIssueItems(issue.itemList)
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
