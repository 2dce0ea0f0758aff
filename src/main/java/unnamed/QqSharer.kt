/*
 * Shares a link to QQ. It packs the title, summary, target URL, image URL and app name into a
 * Bundle and hands it to a lazily created SDK instance. The outcome comes back through
 * QqShareListener.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import com.tencent.tauth.Tencent

class QqSharer : ShareHandler {
    override fun share(context: Activity, title: String, description: String, url: String, imgUrl: String, appName: String, shareCallback: ShareCallback) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", title)
        params.putString("summary",  description)
        params.putString("targetUrl",  url)
        params.putString("imageUrl",  imgUrl)
        params.putString("appName",  appName)
        companion.getOrCreateApi().shareToQQ(context, params, QqShareListener(shareCallback))
    }

    companion object {
        val companion = QqCompanion()

        class QqCompanion {
            // Creates the SDK instance with the application context on first use and returns the
            // same instance afterward.
            fun getOrCreateApi(): Tencent {
                if (QqSharer.api == null) {
                    QqSharer.api = Tencent.createInstance("YOUR_QQ_APP_ID", AppContextHolder.application)
                }
                return api!!
            }
        }

        private var api: Tencent? = null
    }
}
