/*
 * Binds a phone number to an account by verifying the number with an SMS captcha and then logging
 * in through LoginPresenter, passing along the uuid and openId received with the route. The
 * activity acts as the presenter's view. It attaches in initView and detaches in onDestroy, and
 * the presenter's callbacks (showCaptcha, loginSuccess, showError) drive the UI. The activity is
 * also the Runnable posted on the send button once per second. That Runnable shares the countdown
 * field with showCaptcha to lock the button between captcha requests.
 */
package com.galmevex.app.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_bind_mobile.*
import unnamed.LoginContract
import unnamed.LoginPresenter
import unnamed.RouteBuilder
import unnamed.UserAgreementSpans
import unnamed.isPhone
import unnamed.onClick
import unnamed.showToast

class BindMobileActivity : BaseActivity(), LoginContract.View, Runnable {

    @Autowired(name = "uuid")
    @JvmField
    var intentUuid = ""

    @Autowired(name = "openId")
    @JvmField
    var intentOpenId = ""


    private val presenter by lazy { LoginPresenter() }

    override fun layoutId(): Int = R.layout.activity_bind_mobile
    override fun start() {}

    override fun showLoading() {
        showBaseLoading()
    }

    override fun dismissLoading() {
        dismissBaseLoading()
    }

    override fun loginSuccess() {
        RouteBuilder.navigateTo("/galmevex/main")
        finish()
    }

    override fun showError(msg: String, code: Int) {
        showToast(msg)
    }

    override fun initData() {
    }

    /**
     * On success the button stays disabled, because the click handler already disabled it. The
     * label starts at 120 and run ticks it down. On failure the button is re-enabled so the user
     * can request again.
     */
    override fun showCaptcha(success: Boolean, code: String) {
        if (success) {
            login_code_send.text = "${countdown}秒"
            login_code_send.postDelayed(this, 1000)
        } else {
            login_code_send.isEnabled = true
        }
    }

    // Seconds left before another captcha may be requested
    private var countdown = 120
    /**
     * Each tick decrements and reposts itself. Starting from 120, the label reaches 0 on the 120th
     * tick. The 121st tick sees 0, re-enables the button and restores the counter for the next
     * request.
     */
    override fun run() {
        if (countdown == 0) {
            login_code_send.removeCallbacks(this)
            login_code_send.isEnabled = true
            login_code_send.text = "获取验证码"
            countdown = 120
        } else {
            countdown -= 1
            login_code_send.text = "${countdown}秒"
            login_code_send.postDelayed(this, 1000)
        }
    }

    override fun initView() {
        presenter.attachView(this)

        ImmersionBar.with(this).statusBarColor(R.color.color_FFFDF0)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true).init()

        UserAgreementSpans.applyUserAgreement(login_privaty_text)
        mBackClose.onClick {
            finish()
        }

        // Disabling before the request stops repeated taps from sending several captchas while one
        // is pending.
        login_code_send.onClick {
            if (checkPhone()) {
                login_code_send.isEnabled = false
                presenter.sendCaptcha(login_phone.text.toString().trim())
            }
        }

        login_btn.onClick {
            // The checks short-circuit in order, so only the first failing check shows its toast.
            if (checkPhone() && checkCode() && checkAgreement()) {
                presenter.login(
                    login_code.text.toString().trim(),
                    login_phone.text.toString().trim(),
                    intentUuid, intentOpenId)
            }
        }
    }


    private fun checkPhone(): Boolean {
        val phone = login_phone.text.toString().trim()

        if (phone.isEmpty()) {
            showToast("请输入手机号码")
            return false
        }

        if (!phone.isPhone()) {
            showToast("请输入正确的手机号码")
            return false
        }
        return true
    }

    private fun checkCode(): Boolean {
        val code = login_code.text.toString().trim()
        if (code.isEmpty()) {
            showToast("请输入验证码")
            return false
        }

        return true
    }

    private fun checkAgreement(): Boolean {
        if (!check_btn.isChecked) {
            showToast("请阅读并同意相关协议")
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending tick keeps run from touching views after the activity is gone.
        login_code_send.removeCallbacks(this)
        presenter.detachView()
    }
}
