/*
 * Runs phone login by SMS code and WeChat login, passing the network work to WeChatLoginPresenter
 * and receiving results through the WeChatLoginContract.View callbacks. initView attaches the
 * presenter and registers on EventBus, and onDestroy releases both. Code login and WeChat login
 * only proceed once the agreement box is checked. The value for WeChat login arrives as an
 * EventBus event tagged "loginByWeichat". The activity is also the Runnable behind the send-code
 * button's countdown, reposting itself every second through that button.
 */
package com.galmevex.app.ui.activity

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.base.library.base.BaseActivity
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.LoginBean
import com.gyf.immersionbar.ImmersionBar
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import unnamed.ActivityStack
import unnamed.CommonDialog
import unnamed.DialogListeners
import unnamed.WeChatLoginPresenter
import unnamed.RouteBuilder
import unnamed.SpUtils
import unnamed.UserAgreementSpans
import unnamed.UserSession
import unnamed.WeChatLogin
import unnamed.WeChatLoginContract
import unnamed.isPhone
import unnamed.onClick
import unnamed.showToast

class LoginActivity : BaseActivity(), WeChatLoginContract.View,Runnable {
    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {

    }

    /**
     * Seconds left before another code can be requested; run counts it down and resets it to 120
     * once it reaches zero.
     */
    private var countdown = 120;

    /**
     * Created on first access, which is the attachView call in initView.
     */
    private val presenterLazy = lazy { WeChatLoginPresenter() }
    private val presenter: WeChatLoginPresenter
        get() = presenterLazy.value

    override fun initView() {
        presenter.attachView(this)
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        UserAgreementSpans.applyUserAgreement(findViewById<TextView>(R.id.login_privaty_text))
        findViewById<TextView>(R.id.login_code_send).onClick {
            if (!checkPhoneValid()) return@onClick
            // Disabled before the request so repeated taps cannot send twice; showCaptcha
            // re-enables it on failure, and run does so when the countdown ends.
            findViewById<TextView>(R.id.login_code_send).isEnabled = false
            presenter.requestCaptcha(findViewById<EditText>(R.id.login_phone).text.toString().trim())
        }
        findViewById<TextView>(R.id.login_btn).onClick {
            if (!checkPhoneValid()) return@onClick
            if (!checkCodeValid()) return@onClick
            // The checks run in this order so that a bad phone number or an empty code is reported
            // before the agreement dialog appears; when the dialog is shown this returns false,
            // and the login starts from its confirm button instead.
            if (!checkPrivacyAgreed(0)) return@onClick
            presenter.loginWithCode(findViewById<EditText>(R.id.login_code).text.toString().trim(),findViewById<EditText>(R.id.login_phone).text.toString().trim())
        }

        findViewById<ImageView>(R.id.login_by_weichat_btn).onClick {
            if (!checkPrivacyAgreed(1)) return@onClick
            WeChatLogin().login()
        }
        findViewById<ImageView>(R.id.naviBack).onClick {
            finish()
        }
    }

    private fun checkPhoneValid(): Boolean {
        val phone = findViewById<EditText>(R.id.login_phone).text.toString().trim()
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

    private fun checkCodeValid(): Boolean {
        val code = findViewById<EditText>(R.id.login_code).text.toString().trim()
        if (code.isEmpty()) {
            showToast("请输入验证码")
            return false
        }
        return true
    }

    // Without the agreement box checked, shows the privacy dialog; on confirm it continues
    // with the code login (type 0) or the WeChat login.
    private fun checkPrivacyAgreed( type:Int): Boolean {
        return if (findViewById<CheckBox>(R.id.check_btn).isChecked) {
            true
        } else {
            CommonDialog.Builder(this)
                .setLayout(R.layout.layout_common_dialog_privaty_content)
                .setCancelable(false)
                .setOnShowListener(object : DialogListeners.ShowListener {
                    override fun onShow(window: Window?, layoutResId: Int, dialog: Dialog) {
                        UserAgreementSpans.applyUserAgreement(
                            window?.findViewById<TextView>(R.id.common_dialog_privaty_text)!!
                        )
                        window?.findViewById<View>(R.id.commom_dialog_refuse_btn)?.onClick {
                            dialog.dismiss()
                        }
                        window?.findViewById<View>(R.id.commom_dialog_confirm_btn)?.onClick {
                            findViewById<CheckBox>(R.id.check_btn).isChecked = true
                            if(type ==0){
                                // Phone and code were checked before the dialog opened, so
                                // confirming starts the code login directly without checking them
                                // again.
                                presenter.loginWithCode(findViewById<EditText>(R.id.login_code).text.toString().trim(),findViewById<EditText>(R.id.login_phone).text.toString().trim())
                            }else{
                                WeChatLogin().login()
                            }

                            dialog.dismiss()
                        }
                    }
                })
                .create()
                .show()
            false
        }
    }

    /**
     * Receives the string posted on EventBus under this tag and passes it to the presenter's
     * WeChat login.
     */
    @Subscriber(tag = "loginByWeichat")
    fun loginByWeichat(code: String) {
        presenter.loginWithWeChat(code);
    }

    override fun start() {

    }

    override fun showLoading() {
        showBaseLoading()
    }

    override fun dismissLoading() {
        dismissBaseLoading()
    }

    /**
     * Stores the token and user id, then opens the main screen only when MainActivity is not
     * already in the activity stack, so no second main screen is created.
     */
    override fun loginSuccess(data: LoginBean) {
        UserSession.saveToken(data!!.token)
        SpUtils.getInstance().put("user_id",data!!.userInfo?.userId)
        if(!ActivityStack.instance.hasActivity(MainActivity::class.java)){
            RouteBuilder.navigateTo("/galmevex/main")
        }
        finish()
    }

    override fun handleLoginWeichat(bean: LoginBean?) {
        bean?.let {
            // A bind status of 2 routes to the phone-binding screen with uuid and openId and
            // leaves this screen open; a null bean does nothing.
            if (it!!.mobile_bind_status == 2) {
                RouteBuilder.route("/galmevex/bindmobile")
                    .addParam("uuid", it.uuid)
                    .addParam("openId", it.openId)
                    .navigate()
            } else {
                loginSuccess(it)
            }
        }

    }

    override fun showError(msg: String, errorCode: Int) {
        showToast(msg)
    }

    /**
     * On success the button shows 120秒 and run is posted one second later. run then counts 119,
     * 118 and so on down to 0秒, and one tick later it restores the button, so the button stays
     * disabled for about 121 seconds.
     */
    override fun showCaptcha(sent: Boolean, code: String) {
        if (sent) {
            findViewById<TextView>(R.id.login_code_send).text = countdown.toString()+"秒"
            findViewById<TextView>(R.id.login_code_send).postDelayed(this,1000)
        } else {
            findViewById<TextView>(R.id.login_code_send).isEnabled = true
        }
    }

    /**
     * Removing the pending callback stops run from touching views after destruction; unregistering
     * pairs with the register in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextView>(R.id.login_code_send).removeCallbacks(this)
        EventBus.getDefault().unregister(this);
        presenter.detachView()
    }

    override fun run() {
        // At zero the button is restored and countdown is reset so the next send starts again at
        // 120.
        if(countdown ==0 ){
            findViewById<TextView>(R.id.login_code_send).removeCallbacks(this)
            findViewById<TextView>(R.id.login_code_send).isEnabled = true
            findViewById<TextView>(R.id.login_code_send).text = "获取验证码"
            countdown = 120
            return
        }
        countdown--
        findViewById<TextView>(R.id.login_code_send).text = countdown.toString()+"秒"
        findViewById<TextView>(R.id.login_code_send).postDelayed(this,1000)
    }

}
