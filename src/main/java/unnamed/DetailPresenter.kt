/*
 * Pages through an issue's item list. loadIssue fetches the issue by id, stores its nextPageUrl
 * and passes itemList to the view; loadNextPage follows the stored URL and does the same.
 * nextPageUrl is shared state, so loadNextPage does nothing until a loadIssue response has set it.
 */
package unnamed

class DetailPresenter : BasePresenter<CateDetailContract.View>() {
    private var nextPageUrl: String? = null
    private val detailModel: IssueRepository by lazy { IssueRepository() }

    fun loadIssue(id: Long) {
        checkViewAttached()

        val disposable = detailModel.getIssueById(id)
            .subscribe({ issue ->
                mView?.apply {
                    // The URL is only updated while mView is non-null, because the assignment sits
                    // inside mView?.apply.
                    nextPageUrl = issue.nextPageUrl
                    setCateDetailList(issue.itemList)
                }
            }, { throwable ->
                mView?.apply {
                    // Errors are reported as throwable.toString() with no error code.
                    showError(throwable.toString())
                }
            })
        addDisposable(disposable)
    }

    fun loadNextPage() {
        // If nextPageUrl is null, either before the first load or after a page returned none, no
        // request is made and nothing is registered.
        val disposable = nextPageUrl?.let {
            detailModel.getIssueByUrl(it)
                .subscribe({ issue ->
                    mView?.apply {
                        nextPageUrl = issue.nextPageUrl
                        setCateDetailList(issue.itemList)
                    }
                }, { throwable ->
                    mView?.apply {
                        showError(throwable.toString())
                    }
                })
        }
        disposable?.let { addDisposable(it) }
    }
}
