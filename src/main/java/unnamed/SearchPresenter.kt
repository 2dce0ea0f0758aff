/*
 * Drives a search screen: loadHotWords and search hide the keyboard, show loading and pass the
 * results or errors to the view, while loadMore fetches later pages without a loading indicator.
 * The only shared state is nextPageUrl. A search that returns items sets it, and each later page
 * replaces it. loadMore does nothing while it is null.
 */
package unnamed

/**
 * 搜索
 *
 * 1. [SearchPresenter.loadHotWords]          — 热搜词列表
 * 2. [SearchPresenter.search]                — 搜索
 * 3. [SearchPresenter.loadMore]              — 带分页的加载更多
 */
class SearchPresenter : BasePresenter<SearchContract.View>() {

    private val api: SearchApi by lazy { SearchApi() }
    /**
     * Null until a search returns items; loadMore returns early while it is null.
     */
    private var nextPageUrl: String? = null

    fun loadHotWords() {
        checkViewAttached()
        checkViewAttached()
        view?.let {
            it.closeSoftKeyboard()
            it.showLoading()
        }
        val disposable = api.fetchHotWords()
            .subscribe({ hotWordList ->
                view?.let {
                    it.dismissLoading()
                    it.setHotWordData(hotWordList)
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    it.showError(ResponseChecker.getErrorMessage(throwable), ResponseChecker.getErrorCode())
                }
            })
        addDisposable(disposable)
    }

    fun search(words: String) {
        checkViewAttached()
        view?.let {
            it.closeSoftKeyboard()
            it.showLoading()
        }
        val disposable = api.searchIssues(words)
            .subscribe({ issue ->
                view?.let {
                    it.dismissLoading()
                    // Both the count and the item list must be non-empty, so a count of 0 with
                    // items still shows the empty view.
                    if (issue.count > 0 && issue.itemList.size > 0) {
                        nextPageUrl = issue.nextPageUrl
                        it.setSearchResult(issue)
                    } else {
                        it.setEmptyView()
                    }
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    it.showError(ResponseChecker.getErrorMessage(throwable), ResponseChecker.getErrorCode())
                }
            })
        addDisposable(disposable)
    }

    fun loadMore() {
        checkViewAttached()
        // After a page whose nextPageUrl is null, further calls stop here without a request.
        val url = nextPageUrl ?: return
        val disposable = api.fetchIssue(url)
            .subscribe({ issue ->
                view?.let {
                    nextPageUrl = issue.nextPageUrl
                    // Each later page goes to the same setSearchResult as the first result.
                    it.setSearchResult(issue)
                }
            }, { throwable ->
                view?.let {
                    it.showError(ResponseChecker.getErrorMessage(throwable), ResponseChecker.getErrorCode())
                }
            })
        addDisposable(disposable)
    }
}
