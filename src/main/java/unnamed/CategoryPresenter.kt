package unnamed

class CategoryPresenter : BasePresenter<CategoryContract.View>() {
    private val categoryModel : CategoryRepository by lazy { CategoryRepository() }

    fun loadCategories() {
        // Needs an attached view. The loading indicator stays up until the success callback
        // dismisses it.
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
                    showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode())
                }
            })
        addDisposable(disposable)
    }
}
