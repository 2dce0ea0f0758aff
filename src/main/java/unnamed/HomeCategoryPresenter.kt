/*
 * Loads home categories level by level, and the commodities of a chosen category, through
 * CategoryApi. loadCategoryLevels passes the level on to setHomeCategories and uses it to choose
 * which indicator to clear when a request fails. loadCommodities clears both the loading and the
 * refreshing indicator in every outcome. Each Disposable goes to addDisposable.
 */
package unnamed

class HomeCategoryPresenter : BasePresenter<HomeCategoryContract.View>() {
    private val homeCategoryModel: CategoryApi by lazy { CategoryApi() }

    fun loadCategoryLevels(categoryLevel: Int, parentCategoryId: Int) {
        checkViewAttached()
        val disposable = homeCategoryModel.fetchCategoryLevels(categoryLevel, parentCategoryId)
            .subscribe({ response ->
                view?.apply {
                    // Null or empty data is handled like a failed response and reported as
                    // ErrorStatus.NO_DATA.
                    if (ResponseChecker.isSuccess(response) && !response.data.isNullOrEmpty()) {
                        setHomeCategories(categoryLevel, response.data)
                    } else {
                        // Level 1 clears the loading indicator, while level 2 stops the refresh
                        // indicator. Neither is cleared on the success path.
                        if (categoryLevel == 1) dismissLoading() else setRefreshing(false)
                        showError("暂时还么内容哦", ErrorStatus.NO_DATA)
                    }
                }
            }, { throwable ->
                view?.apply {
                    // On errors the level picks the indicator in the same way: 1 calls
                    // dismissLoading, and any other level, such as 2 or 3, calls
                    // setRefreshing(false).
                    if (categoryLevel == 1) dismissLoading() else setRefreshing(false)
                    showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    fun loadCommodities(categoryId: Int) {
        // Unlike loadCategoryLevels, this method does not call checkViewAttached and shows no
        // loading indicator before the request.
        val disposable = homeCategoryModel.fetchCategoryCommodities(categoryId)
            .subscribe({ response ->
                view?.apply {
                    dismissLoading()
                    setRefreshing(false)
                    if (ResponseChecker.isSuccess(response)) {
                        // The view receives the list nested inside the response payload,
                        // response.data.data.
                        setCommodityList(response.data!!.data)
                    } else {
                        // A non-success response shows a generic message with UNKNOWN_ERROR, and
                        // response.msg is not used.
                        showError(ResponseChecker.defaultErrorMessage(), ErrorStatus.UNKNOWN_ERROR)
                    }
                }
            }, { throwable ->
                view?.apply {
                    dismissLoading()
                    setRefreshing(false)
                    showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }
}
