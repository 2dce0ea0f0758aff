/*
 * ARouter passes the target to inject. It must be a WebViewActivity or the cast throws, and the
 * url extra is read as a String.
 */
package wendu.view

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the "url" intent extra into WebViewActivity.url.
 */
class `WebViewActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as WebViewActivity
        // Keeps the current value when extras are null or the key is absent.
        substitute.url = substitute.intent.extras?.getString("url", substitute.url) ?: substitute.url
    }
}
