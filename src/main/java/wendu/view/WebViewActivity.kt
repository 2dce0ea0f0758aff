/*
 * Activity hosting a single WebViewFragment: it validates the autowired url, sets dark status bar
 * icons, then adds the fragment with the decoded address.
 */
package wendu.view

import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.base.library.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import unnamed.R
import unnamed.ToastUtil

class WebViewActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_webview

    /**
     * 显示的url地址
     */
    @JvmField
    @Autowired(name = "url")
    var url: String? = null

    override fun initView() {
        if (url.isNullOrEmpty()) {
            ToastUtil.showFormatted("网址信息有误")
            return
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        val webViewFragment = WebViewFragment.newInstance(Uri.decode(url))
        // commitAllowingStateLoss avoids an exception when state was already saved, accepting that
        // the add may be lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.mWebContainer, webViewFragment).commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun start() {

    }
}
