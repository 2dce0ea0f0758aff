/*
 * Declares login screen callbacks: success, captcha visibility with its url, and errors.
 */
package unnamed

interface LoginContract {
    interface View : BaseView {
        fun loginSuccess()
        fun showCaptcha(isShown: Boolean, url: String)
        fun showError(errorMsg: String, errorCode: Int)
    }
}
