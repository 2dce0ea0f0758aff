/*
 * WebViewClient that takes router links out of the page: any URL beginning with the fixed prefix
 * goes to RouteBuilder instead of being loaded, and every other URL follows the default
 * WebViewClient handling.
 */
package wendu.view

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.RouteBuilder

class UrlInterceptClient : WebViewClient(){
    private val schema = "arouter://router.example"

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let {
            if (it.startsWith(schema)) {
                RouteBuilder.navigateTo(it)
                // Returning true tells the WebView the URL is handled, so the page does not
                // navigate to it.
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(webView, url, bitmap)
    }
}
