/*
 * All three flows have the same shape. Each shows loading, subscribes to a LoginApi call and hands
 * the subscription to addDisposable. On the reply, each dismisses loading and passes the result to
 * the view, but only if a view is still attached. Success means ResponseChecker.isSuccess, that
 * is, status 200. Thrown errors go to showError with ResponseChecker's message and code.
 */
package unnamed

/**
 * 登录/验证码
 *
 * 1. [WeChatLoginPresenter.loginWithCode]              — 验证码登录
 * 2. [WeChatLoginPresenter.loginWithWeChat]             — 微信授权登录
 * 3. [WeChatLoginPresenter.requestCaptcha]              — 请求验证码
 */
class WeChatLoginPresenter : BasePresenter<WeChatLoginContract.View>() {

    private val api: LoginApi by lazy { LoginApi() }

    /**
     * A non-success response only dismisses loading; no error is shown.
     */
    fun loginWithCode(code: String, mobile: String) {
        view?.showLoading()
        val disposable = api.loginWithCode(code, mobile)
            .subscribe({ response ->
                view?.let {
                    it.dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        // Once the response counts as successful, data must be non-null, or this
                        // throws inside the subscriber.
                        it.loginSuccess(response.data!!)
                    }
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    // errorMessage is evaluated before errorCode is read, so the code matches this
                    // throwable.
                    it.showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    /**
     * Takes the auth code from WeChat. As in loginWithCode, a non-success reply only dismisses
     * loading.
     */
    fun loginWithWeChat(code: String) {
        view?.showLoading()
        val disposable = api.loginWithAuthCode(code)
            .subscribe({ response ->
                view?.let {
                    it.dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        // The data may be null; it is passed on as it is.
                        it.handleLoginWeichat(response.data)
                    }
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    it.showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }

    fun requestCaptcha(mobile: String) {
        // Only this flow calls checkViewAttached before showing loading; the callbacks below still
        // go through view?.
        checkViewAttached()
        view?.showLoading()
        val disposable = api.sendSmsCode(mobile)
            .subscribe({ response ->
                view?.let {
                    it.dismissLoading()
                    if (ResponseChecker.isSuccess(response)) {
                        // On success the data must be a String, or the cast throws.
                        it.showCaptcha(true, response.data as String)
                    } else {
                        // Both the non-success path and the error path report false with an empty
                        // string, so the view always gets a captcha result.
                        it.showCaptcha(false, "")
                    }
                }
            }, { throwable ->
                view?.let {
                    it.dismissLoading()
                    it.showCaptcha(false, "")
                    // The view gets its captcha result before the error message.
                    it.showError(ResponseChecker.errorMessage(throwable), ResponseChecker.errorCode)
                }
            })
        addDisposable(disposable)
    }
}
