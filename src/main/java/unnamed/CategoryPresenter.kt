/*
 * Fetches the category list through CategoryRepository, sending the result to setCategoryList or
 * the error message and code to showError. The request's Disposable is registered with
 * addDisposable.
 */
package unnamed

class CategoryPresenter : BasePresenter<CategoryContract.View>() {
    private val categoryModel : CategoryRepository by lazy { CategoryRepository() }

    fun loadCategories() {
        // Needs an attached view. Either callback dismisses the loading indicator.
        checkViewAttached()
        mView?.showLoading()
        val disposable = categoryModel.getCategories()
            .subscribe({ categories ->
                mView?.apply {
                    dismissLoading()
                    setCategoryList(categories)
                }
            }, { throwable->
                mView?.apply {
                    dismissLoading()
                    showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode())
                }
            })
        addDisposable(disposable)
    }
}
