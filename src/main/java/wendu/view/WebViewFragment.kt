/*
 * Fragment that shows one web page in a DWebView created at runtime. initView validates the url
 * argument and configures the navigation bar. It then builds the web view, wires
 * UrlInterceptClient and a WebChromeClient that drives the progress bar and title, registers
 * ShareJsBridge and loads the page. The webView field stays null until tryLoadData runs, so every
 * lifecycle override checks it first; the web view is resumed on resume, paused with its cache
 * cleared on stop, and destroyed with the view.
 */
package wendu.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.base.library.base.BaseFragment
import android.webkit.WebChromeClient
import android.webkit.WebView
import unnamed.R
import unnamed.ShareJsBridge
import unnamed.ToastUtil
import unnamed.onClick
import wendu.dsbridge.DWebView

class WebViewFragment : BaseFragment() {
    override fun getLayoutId(): Int =
        R.layout.fragment_webview
    /**
     * Read from the arguments on each access; null when there are no arguments or no "url" key.
     */
    private val url: String? get() = arguments?.getString("url")

    companion object {
        fun newInstance(url: String?): WebViewFragment {
            return WebViewFragment().apply {
                val args = Bundle()
                // The Bundle is attached before it is filled; it is the same object, so the later
                // put is still seen.
                arguments = args
                args.putString("url", url)
            }
        }

    }

    override fun initView() {
        // An empty or missing url finishes the host activity before any web view is made.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("网址信息有误！")
            if (activity != null) {
                activity!!.finish()
            }
            return
        }
        val webUrl = url!!
        if (!webUrl.startsWith("https://") && !webUrl.startsWith("http://") && !webUrl.startsWith("ftp://") && !webUrl.startsWith("file:///")) {
            ToastUtil.show("网址信息有误！")
            if (activity != null) {
                activity!!.finish()
            }
            return
        }

        // Navigation is set up first so the bar's visibility is fixed before onReceivedTitle reads
        // it.
        setupNavigation()
        tryLoadData()
    }

    private fun tryLoadData() {
        // Built in code and added to the container rather than inflated from the layout.
        webView = DWebView(activity)
        requireView().findViewById<FrameLayout>(R.id.webView_frameLayout)
                .addView(webView)

        val webSetting = webView!!.settings
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        //Access file
        webSetting.allowFileAccess = true
        webView!!.webChromeClient = chromeClient
        webView!!.webViewClient = webViewClient
        DWebView.setWebContentsDebuggingEnabled(true)
        // The bridge needs the activity, so it is skipped when the fragment has none.
        activity?.let {
            webView!!.addJavascriptObject(ShareJsBridge(it), null)
        }

        //加载网页
        webView?.loadUrl(url)
    }

    /**
     * 配置导航条
     */
    private fun setupNavigation() {
        /**
         * 处理导航条样式
         */
        val webUrl = url!!
        if (webUrl.contains("navbarhidden=1")) {
            requireView().findViewById<FrameLayout>(R.id.mWebNavigationBar).visibility = View.GONE

        } else {
            requireView().findViewById<FrameLayout>(R.id.mWebNavigationBar).visibility = View.VISIBLE
        }

        /**
         * 返回按钮处理
         */
        requireView().findViewById<ImageView>(R.id.navigation_back).onClick {
            //重写webView的BACK按键
            if (webView != null && webView!!.canGoBack()) {
                // Back first walks the web view's history; only with no history left, or no web
                // view, does it finish the activity.
                webView?.goBack()
            } else {
                if (activity != null) {
                    activity!!.finish()
                }

            }
        }

        /**
         * 标题栏右边按钮
         */
        requireView().findViewById<TextView>(R.id.navigation_right_text).onClick(RightTextClick::handleClick)
        requireView().findViewById<ImageView>(R.id.navigation_right_image).onClick(RightImageClick::handleClick)
    }

    /**
     * 配置WebView的WebclientClient和ChromeClient
     */
    private val webViewClient = UrlInterceptClient()

    /**
     * webChromeClient
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            // E.g. 40 shows the bar filled to 40, while 100 hides it.
            if (newProgress < 100) {
                requireView().findViewById<ProgressBar>(R.id.mWebProBar).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.mWebProBar).progress = newProgress
            } else {
                requireView().findViewById<ProgressBar>(R.id.mWebProBar).visibility = View.GONE
            }
        }

        override fun onReceivedTitle(webView: WebView?, title: String?) {
            super.onReceivedTitle(webView, title)
            if (!TextUtils.isEmpty(title)) {
                // Titles are written only while the bar is shown, so a hidden bar keeps its old
                // text.
                if (requireView().findViewById<FrameLayout>(R.id.mWebNavigationBar).visibility == View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.navigation_title).text = title
                }
            }
        }
    }

    /**
     * Null when initView returned early, hence the null guards in onResume, onStop and
     * onDestroyView.
     */
    private var webView: DWebView? = null

    override fun loadData() {

    }

    override fun onResume() {
        if (webView != null) {
            webView!!.onResume()
        }
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onStop() {
        if (webView != null) {
            // The cache is wiped on every stop, so later loads cannot reuse cached files.
            webView!!.onPause()
            webView!!.clearCache(true)
        }

        super.onStop()
    }

    override fun onDestroyView() {

        // The web view is destroyed before the container drops it, while the view hierarchy still
        // exists.
        if (webView != null) {
            webView!!.destroy()
        }
        view?.findViewById<FrameLayout>(R.id.webView_frameLayout)?.removeAllViews()
        super.onDestroyView()
    }

}
