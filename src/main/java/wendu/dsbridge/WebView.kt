/*
 * Wraps one of two web view implementations in a FrameLayout that fills itself with the chosen
 * view. At construction WebIntegration.checkCanUseX5 decides between a DX5WebView and a DWebView.
 * Every public method then forwards to that view through the IWebView interface, so callers never
 * need to know which one is in use.
 */
package wendu.dsbridge

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import unnamed.IWebChromeClient
import unnamed.IWebView
import unnamed.IWebViewClient
import unnamed.WebIntegration

/**
 * Simple WebView wrapper, Can use X5 core by detecting WebIntegration.checkCanUseX5
 */
class WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Assigned in init on both branches, and every method still reaches it through a safe call.
     */
    var webView: IWebView?

    init {
        if (WebIntegration.checkCanUseX5()) {
            webView = DX5WebView(context)
            // The cast is needed because addView takes a View while the field is typed as
            // IWebView.
            addView(webView as DX5WebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        } else {
            this.webView = DWebView(context)
            addView(webView as DWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    fun loadUrl(url: String?) {
        webView?.loadUrl(url)
    }

    fun onResume() {
        webView?.onResume()
    }

    fun onPause() {
        webView?.onPause()
    }

    fun setScrollbarEnabled(enabled: Boolean) {
        webView?.setScrollbarEnabled(enabled)
    }

    fun reload() {
        webView?.reload()
    }

    fun setWebViewClient(client: IWebViewClient) {
        webView?.setIWebViewClient(client)
    }

    fun setWebChromeClient(client: IWebChromeClient) {
        webView?.setIWebChromeClient(client)
    }

    fun addJavascriptObject(jsModule: Any) {
        webView?.addJavascriptObject(jsModule)
    }

    /**
     * Returns null only when webView is null, otherwise the wrapped view's answer.
     */
    fun canGoBack(): Boolean? {
        return webView?.canGoBack()
    }

    fun destroy() {
        webView?.destroy()
    }
}
