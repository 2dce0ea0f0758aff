/*
 * Drives the cart screen through CartApi: each method sends one cart request, shows a loading
 * indicator, and on completion clears it and either updates the view or reports the error. Changes
 * to items (checking one, clearing, deleting, adding) call the view's onRefresh on success, so the
 * cart is reloaded from the server rather than patched locally. Select-all instead reports its
 * outcome through setItemChecked. Every request's Disposable is handed to addDisposable, and
 * loadCart is the only method here that calls checkViewAttached first.
 */
package unnamed

import org.json.JSONException

class CartPresenter : BasePresenter<CartContract.View>() {
    private val cartModel: CartApi by lazy { CartApi() }

    fun loadCart(refresh: Boolean) {
        checkViewAttached()
        // A refresh skips the loading dialog, and both callbacks then call hideLoading instead of
        // dismissLoading, so the refresh and first-load indicators are cleared by different view
        // methods.
        if (!refresh) view?.showLoading()
        val disposable = cartModel.fetchCartInfo()
            .subscribe({ response ->
                view?.apply {
                    if (refresh) hideLoading() else dismissLoading()
                    // A success code with null data falls through to the msg branch; if msg is
                    // also null, the indicator is cleared and nothing else is shown.
                    if (ResponseChecker.isSuccess(response) && response.data != null) {
                        setCartInfo(response.data)
                    } else if (response.msg != null) {
                        showError(response.msg, 0)
                    }
                }
            }, { throwable ->
                view?.apply {
                    if (refresh) hideLoading() else dismissLoading()
                    showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    fun toggleSelectAll(checkStatus: Int) {
        // 全选与全不选互斥：1切0、0切1
        view?.showLoading()
        // Any checkStatus other than 1 maps to 1. For example, 2 or -1 both send 1.
        val targetStatus = if (checkStatus == 1) 0 else 1
        val disposable = cartModel.updateCheckAll(targetStatus)
            .subscribe({ response ->
                view?.apply {
                    dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        // On success the view gets the new status with true. On failure, here and
                        // in the error callback, it gets the original status with false so the
                        // control can be restored.
                        setItemChecked(targetStatus, true)
                    } else {
                        setItemChecked(checkStatus, false)
                        ToastUtil.showToast(response.msg)
                    }
                }
            }, { throwable ->
                view?.apply {
                    dismissLoading()
                    setItemChecked(checkStatus, false)
                    ToastUtil.showToast(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    @Throws(JSONException::class)
    fun updateCartItemChecked(cartId: Int, checked: Int) {
        view?.showLoading()
        // Success reloads the cart via onRefresh,
        // so the view redraws from server data instead of patching locally.
        val disposable = cartModel.updateCartItemChecked(cartId, checked)
            .subscribe({ response ->
                view?.apply {
                    dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        onRefresh()
                    } else {
                        ToastUtil.showToast(response.msg)
                    }
                }
            }, { throwable ->
                view?.apply {
                    dismissLoading()
                    ToastUtil.showToast(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    fun clearCart() {
        view?.showLoading()
        val disposable = cartModel.clearCart()
            .subscribe({ response ->
                view?.apply {
                    dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        onRefresh()
                    } else {
                        ToastUtil.showToast(response.msg)
                    }
                }
            }, { throwable ->
                view?.apply {
                    dismissLoading()
                    ToastUtil.showToast(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    /**
     * The list may hold null ids and is passed to removeCartItems unchanged.
     */
    fun deleteCartItems(cartItemIds: List<Int?>) {
        view?.showLoading()
        val disposable = cartModel.removeCartItems(cartItemIds)
            .subscribe({ response ->
                view?.apply {
                    dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        onRefresh()
                    } else {
                        ToastUtil.showToast(response.msg)
                    }
                }
            }, { throwable ->
                view?.apply {
                    dismissLoading()
                    ToastUtil.showToast(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    fun addToCart(amount: Int, productId: Int, operatorType: Int, specificationsId: Int) {
        view?.showLoading()
        // The callback-based CartApi still returns a Disposable, registered like the Rx
        // requests. onFailure only dismisses loading and shows no message.
        val disposable = CartApi.addToCart(amount, productId, operatorType, specificationsId, object : CartCallback {
            override fun onSuccess(data: Any?) {
                view?.apply {
                    dismissLoading()
                    // The payload passed to onSuccess is ignored, and the cart is reloaded
                    // instead.
                    onRefresh()
                }
            }

            override fun onFailure() {
                view?.apply {
                    dismissLoading()
                }
            }
        })
        addDisposable(disposable)
    }
}
