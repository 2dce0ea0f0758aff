/*
 * Hosts a DX5WebView inside a fragment, taking the page address from the "url" argument. initData
 * rejects empty addresses and those without a known scheme by closing the activity. Otherwise it
 * builds the navigation bar and then creates the web view, configures it, registers JsApi and
 * loads the page. The chrome client drives the progress bar and title, and the view client hands
 * arouter links to RouterUtils. Lifecycle callbacks resume, pause, clear the cache of, and destroy
 * the view.
 */
package wendu.view

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.base.library.base.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.sdk.WebView
import unnamed.JsApi
import unnamed.R
import unnamed.RouterUtils
import unnamed.X5ChromeClient
import unnamed.X5ViewClient
import unnamed.onClick
import wendu.dsbridge.DX5WebView

class X5WebViewFragment : BaseFragment() {
    /**
     * Read from the arguments on every access, so it is null when the arguments or the key are
     * absent.
     */
    private val url: String? get() = arguments?.getString("url")
    private var webView: DX5WebView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_x5webview
    }

    override fun initData() {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("网址信息有误！")
            activity?.finish()
            return
        }
        if (!(url!!.startsWith("https://") || url!!.startsWith("http://") || url!!.startsWith("ftp://") || url!!.startsWith("file:///"))) {
            ToastUtils.showShort("网址信息有误！")
            activity?.finish()
            return
        }
        //加载导航栏
        initNavigationBar()
        //加载web
        initWebView()
    }

    private fun initWebView() {
        //步骤1. 创建一个WebView对象
        webView = DX5WebView(activity)
        // requireView throws if the fragment has no view, so initData must run after the layout is
        // inflated.
        requireView().findViewById<FrameLayout>(R.id.webView_frameLayout).addView(webView)
        //步骤2. 配置WebSettings
        webView?.settings?.apply {
            setJavaScriptEnabled(true)
            setAllowFileAccess(true)
            setDomStorageEnabled(true)
        }
        //步骤3. web改变监听
        webView?.setWebChromeClient(chromeClient)
        //步骤4. web状态监听
        webView?.setWebViewClient(webViewClient)

        // Called on the class rather than on this instance.
        DX5WebView.setWebContentsDebuggingEnabled(true)
        //步骤5：注册JavaScript调用原生方法类
        activity?.let {
            // Registered before the page loads, and skipped when the fragment has no activity.
            webView?.registerJavascriptObject(JsApi(it), null)
        }
        //步骤6：加载 URL
        webView?.loadPage(url)
    }

    private fun initNavigationBar() {
        // An address such as "...?navbarhidden=1" hides the bar, and onReceivedTitle then leaves
        // the title unset.
        if (url!!.contains("navbarhidden=1")) {
            requireView().findViewById<FrameLayout>(R.id.mWebNavigationBar).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.mWebNavigationBar).visibility = View.VISIBLE
        }
        val backView: View = requireView().findViewById(R.id.navigation_back)
        backView.onClick {
            // Back walks the web history first, and closes the activity only when there is no
            // history or the view was never created.
            if (webView!=null && webView!!.canNavigateBack()) {
                webView?.navigateBack();
            } else {
                activity?.finish()
            }
        }
        //右侧按钮暂无点击操作
        requireView().findViewById<TextView>(R.id.navigation_right_text).onClick { }
        requireView().findViewById<ImageView>(R.id.navigation_right_image).onClick { }
    }

    override fun onResume() {
        webView?.resumeWebView()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        webView?.pauseWebView()
        webView?.clearCache(true)
        super.onStop()
    }

    override fun onDestroyView() {
        webView?.destroyWebView()
        // Runs before super.onDestroyView, while requireView still returns the view.
        requireView().findViewById<FrameLayout>(R.id.webView_frameLayout)?.removeAllViews()
        super.onDestroyView()
    }

    override fun initListener() {
    }

    companion object

    /**
     * Built when the fragment is constructed, but the callbacks call requireView only when the
     * page reports progress or a title.
     */
    private val chromeClient: X5ChromeClient = object : X5ChromeClient() {

        override fun onProgressChanged(webView: WebView?, i: Int) {
            super.onProgressChanged(webView, i)
            // Progress below 100 shows and updates the bar, and 100 hides it; for example 40 sets
            // the bar to 40.
            if (i < 100) {
                requireView().findViewById<ProgressBar>(R.id.mWebProBar).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.mWebProBar).progress = i
            } else {
                requireView().findViewById<ProgressBar>(R.id.mWebProBar).visibility = View.GONE
            }
        }

        override fun onReceivedTitle(webView: WebView?, str: String?) {
            super.onReceivedTitle(webView, str)
            // Empty or null titles are ignored, and a hidden bar keeps its old title text.
            if (!TextUtils.isEmpty(str)) {
                val navigationBar: FrameLayout = requireView().findViewById(R.id.mWebNavigationBar)
                if (navigationBar.visibility == View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.navigation_title).text = str
                }
            }
        }
    }

    private val webViewClient: X5ViewClient = RouteWebViewClient()

    private class RouteWebViewClient : X5ViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView?, str: String?): Boolean {
            if (str?.startsWith("arouter://app.example") == true) {
                RouterUtils.navigate(str)
                return true
            }
            return super.shouldOverrideUrlLoading(webView, str)
        }
    }
}
