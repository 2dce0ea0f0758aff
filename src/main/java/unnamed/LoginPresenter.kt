/*
 * Handles two login-screen requests through LoginApi. sendCaptcha asks for an SMS code and reports
 * the result through showCaptcha. login signs in with the code, mobile, uuid and openId, and on
 * success stores the user id and token before calling loginSuccess.
 */
package unnamed

/**
 * Each request's Disposable goes to addDisposable; callbacks reach the view only through view?,
 * so nothing is shown once it is null.
 */
class LoginPresenter : BasePresenter<LoginContract.View>() {
    private val loginModel: LoginApi by lazy { LoginApi() }

    fun sendCaptcha(mobile: String) {
        checkViewAttached()
        view?.showLoading()
        val disposable =
            loginModel.sendSmsCode(mobile)
                .subscribe({ response ->
                    view?.apply {
                        dismissLoading()
                        if (ResponseChecker.isSuccess(response)) {
                            // response.data is cast to String and passed to the view with true.
                            // Both failure paths pass false with an empty string.
                            showCaptcha(true, response.data as String)
                        } else {
                            // A non-success response shows no error message, only
                            // showCaptcha(false, "").
                            showCaptcha(false, "")
                        }
                    }
                }, { throwable ->
                    view?.apply {
                        dismissLoading()
                        showCaptcha(false, "")
                        showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Unlike sendCaptcha, login does not call checkViewAttached.
     */
    fun login(code: String, mobile: String,uuid: String, openId: String) {
        val disposable =
            view?.showLoading().let {
                loginModel.loginWithOpenId(code, mobile, uuid, openId)
                    .subscribe({ response ->
                        view?.apply {
                            dismissLoading()
                            // A non-success response only dismisses loading, with no message and
                            // no callback.
                            if (ResponseChecker.isSuccess(response)) {
                               // The user id is stored under "user_id" and may be null, since it
                               // is read through safe calls.
                               SpUtils.getInstance().put("user_id",response.data?.userInfo?.userId)
                                // The token is saved before loginSuccess is called, so it is
                                // already stored when the view reacts.
                                UserSession.saveToken(response.data!!.token)
                                loginSuccess()
                            }
                        }
                    }, { throwable ->
                        view?.apply {
                            dismissLoading()
                            showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                        }
                    })
            }
        addDisposable(disposable)
    }

}
