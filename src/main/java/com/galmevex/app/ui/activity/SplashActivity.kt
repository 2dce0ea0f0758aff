/*
 * Runs the launch screen: it shows the app version and fades in an icon, and on the first launch
 * it waits for privacy consent, saved in shared preferences, before requesting permissions and
 * asking the presenter for a splash advert. The presenter answers through bandSplashAdvert. With
 * no usable advert, the main page opens after one second. Otherwise the ad image loads, and on
 * success the activity posts itself as a Runnable that counts down once a second. Skipping the ad,
 * a failed load or the end of the countdown all go through goToMain, which finishes the activity,
 * and onDestroy detaches the presenter and drops pending ticks.
 */
package com.galmevex.app.ui.activity

import android.Manifest
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import com.base.library.base.BaseActivity
import com.base.library.base.BaseApplication
import com.galmevex.app.R
import com.galmevex.app.mvp.model.bean.SplashAdvertBean
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_splash.*
import pub.devrel.easypermissions.EasyPermissions
import unnamed.ImageLoader
import unnamed.PrivacyDialogHelper
import unnamed.ReactNativeManager
import unnamed.RoundedTransformation
import unnamed.RouteBuilder
import unnamed.ScreenUtils
import unnamed.SplashAdvertPresenter
import unnamed.SplashContract
import unnamed.SpUtils
import unnamed.UserSession
import unnamed.VersionUtils
import unnamed.onClick

/**
 * 启动页
 */
class SplashActivity : BaseActivity(), SplashContract.View, Runnable {
    /**
     * Seconds left on the ad countdown; run() lowers it by one each second and navigates once it
     * reaches 0, so the ad stays up about 11 seconds.
     */
    private var mCurrentTime = 10 // 广告倒计时秒数
    private val presenter by lazy { SplashAdvertPresenter() }
    override fun layoutId() = R.layout.activity_splash


    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        presenter.attachView(this)
        tv_version_name?.text = "v${VersionUtils.getVersionName(BaseApplication.context)}"
        // A stored 0 means consent was never given, so the dialog's listener saves 1 for later
        // launches and only then starts the permission and advert requests.
        if (SpUtils.instance.getInt("approve_protocol") == 0) {
            PrivacyDialogHelper.showPrivacyDialog(this, View.OnClickListener {
                // 如果点击同意用户协议，那么保存用户协议标志位 存在sp中
                SpUtils.instance.put("approve_protocol", 1)
                // 请求必需权限（请求读取设备信息权限）
                requestPermissions()
                presenter.loadSplashAdvert()
            })
        } else {
            // 请求必需权限（请求读取设备信息权限）
            requestPermissions()
            presenter.loadSplashAdvert()
        }

        // Fades the icon from 30% to full opacity over 1.5 s; onDestroy clears it.
        val alpha = AlphaAnimation(0.3f, 1f)
        alpha.duration = 1500
        iv_web_icon.startAnimation(alpha) // 开始动画

    }

    override fun initData() {

    }

    override fun start() {
        ReactNativeManager.startReactView("PreLoadPage")
    }

    //成功跳转到主页
    private fun goToMain() {
        RouteBuilder.navigateTo("/galmevex/main")
        finish()
    }

    /**
     * 请求必需权限
     */
    private fun requestPermissions() {
        var perms = arrayOf(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        // Request code 0 is the value onPermissionsGranted checks.
        EasyPermissions.requestPermissions(this, "示例应用需要以下权限，请允许", 0, *perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 0) {
            if (perms.isNotEmpty()
                    && perms.contains(Manifest.permission.READ_PHONE_STATE)
                    && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
        }
    }


    override fun bandSplashAdvert(splashAdvertBean: SplashAdvertBean?) {
        // With no advert or an empty image URL, opens the main page after a fixed 1 s delay, unless
        // the splash has been left by then.
        if (splashAdvertBean == null || TextUtils.isEmpty(splashAdvertBean.adUrl)) {
            mSplashlayout.postDelayed({ if (!isFinishing) goToMain() }, 1000)
        } else {
            ImageLoader.load(this, splashAdvertBean.adUrl, iv_splash_ad, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), object : ImageLoader.Callback {
                override fun onLoadSuccess(drawable: Drawable) {
                    // The ad layout appears only after its image has loaded, and the first
                    // countdown tick is posted at the same moment.
                    mSplashlayout.alpha = 1f
                    tv_skip.text = "跳过($mCurrentTime" + "s)"
                    mSplashlayout.postDelayed(this@SplashActivity, 1000)
                }

                override fun onLoadFailed() {
                    mSplashlayout.alpha = 0f
                    goToMain()
                }

            })
            ImageLoader.loadWithScale(this, splashAdvertBean.headPortrait, splash_header, 4, RoundedTransformation.ImageScaleType.ALL)
            like_number.text = "" + splashAdvertBean.likesTotalCount
            // A like is sent only for a logged-in user; the presenter then calls updateLikeNumber.
            like_btn.onClick { if (UserSession.isLoggedIn()) presenter.likeSplashAdvert(splashAdvertBean.id) }
            tv_skip.onClick { goToMain() }
        }
    }

    override fun updateLikeNumber() {
        // Reads the shown count and adds one, so "12" becomes "13"; the text must hold only the
        // digits set in bandSplashAdvert.
        like_number.text = "${(like_number.text as String).toInt() + 1}"
    }

    override fun showLoading() {
        showBaseLoading()
    }

    override fun dismissLoading() {
        dismissBaseLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        mSplashlayout.clearAnimation()
        iv_web_icon.clearAnimation()
        // Drops any countdown tick still queued, so run() cannot navigate after the activity is
        // destroyed.
        mSplashlayout.removeCallbacks(this)
    }

    override fun run() {
        // Each tick first checks for 0: starting from 10, the screen shows 9, 8 and so on down to
        // 0, and the next tick navigates.
        if (mCurrentTime == 0) {
            mSplashlayout.removeCallbacks(this)
            goToMain()

        } else {
            mCurrentTime--
            tv_skip.text = "跳过($mCurrentTime" + "s)"
            mSplashlayout.postDelayed(this, 1000)
        }
    }

}
