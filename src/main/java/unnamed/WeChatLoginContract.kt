/*
 * Declares login callbacks: success with a login bean, captcha state, errors, and a separate
 * handler whose bean may be null.
 */
package unnamed

import com.galmevex.app.mvp.model.bean.LoginBean

interface WeChatLoginContract {
    interface View : BaseView {
        fun loginSuccess(bean: LoginBean)
        fun showCaptcha(isShown: Boolean, url: String)
        fun showError(errorMsg: String, errorCode: Int)
        fun handleLoginWeichat(bean: LoginBean?)
    }
}
