/*
 * Loads the home issue feed and then later pages. loadIssues fetches the first issue and stores
 * its nextPageUrl, and loadNextIssues follows that URL until a page returns null. setIssue
 * receives the first issue and each later page alike.
 */
package unnamed

class IssuePresenter : BasePresenter<IssueContract.View>() {
    private var nextPageUrl: String? = null
    private val issueModel : HomeRepository by lazy { HomeRepository() }

    fun loadIssues() {
        checkViewAttached()
        mView?.showLoading()
        val disposable = issueModel.getHomeIssue()
            .subscribe({ issue ->
                mView?.apply {
                    dismissLoading()
                    nextPageUrl = issue.nextPageUrl
                    setIssue(issue)
                }
            }, { throwable ->
                mView?.apply {
                    dismissLoading()
                    showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode())
                }
            })
        addDisposable(disposable)
    }

    fun loadNextIssues() {
        // A null nextPageUrl means no request is made and no Disposable is registered.
        val disposable = nextPageUrl?.let {
            // Later pages show no loading indicator, but their errors still reach showError.
            issueModel.getIssueByUrl(it)
                .subscribe({ issue ->
                    mView?.apply {
                        nextPageUrl = issue.nextPageUrl
                        setIssue(issue)
                    }
                }, { throwable ->
                    mView?.apply {
                        showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode())
                    }
                })
        }
        disposable?.let { addDisposable(it) }
    }
}
