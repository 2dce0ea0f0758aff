/*
 * Fetches the cart count once, stores it in CartCount and asks the view to refresh its dot with
 * -1; a failed fetch stores zero instead.
 */
package unnamed

/**
 * 购物车数量
 *
 * 1. [CartCountPresenter.loadCartCount]     — 获取购物车数量
 */
class CartCountPresenter : BasePresenter<CartDotContract.View>() {

    private val api: CartCountApi by lazy { CartCountApi() }

    fun loadCartCount() {
        val disposable = api.fetchCartCount()
            .subscribe({ response ->
                view?.let {
                    // The count is stored only while a view is attached, and a null data field
                    // becomes 0.
                    val count = response.data ?: 0
                    CartCount.setCartNumber(count)
                    it.updateCartDot(-1)
                }
            }, {
                view?.let {
                    CartCount.setCartNumber(0)
                    it.updateCartDot(-1)
                }
            })
        addDisposable(disposable)
    }
}
