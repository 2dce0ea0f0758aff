package unnamed

import android.app.Activity

/**
 * Shares a link to DingTalk, reporting the outcome only through shareCallback.
 */
class DingTalkSharer : ShareHandler {
    override fun share(context: Activity, title: String, description: String, url: String, imgUrl: String, appName: String, shareCallback: ShareCallback) {
        val webpageObject = wn()
        webpageObject.a = url
        val message = wl()
        message.f = webpageObject
        message.b = title
        message.c = description
        message.e = imgUrl

        val req = wo.a()
        req.b = message

        wq.a(context, context.packageName)
        // If this check fails, the not-installed message is reported and no request is sent.
        if (!companion.getOrCreateApi().a()) {
            shareCallback.shareFailed(context.getString(R.string.ding_notinstalled))
            return
        }
        // The boolean result of sending req decides which consumer reports the outcome.
        if (companion.getOrCreateApi().a(req))
            cru.a(0).b(cur.a())
                .a(csb.a())
                .a(DingSuccessConsumer(shareCallback))
        else cru.a(0).b(cur.a())
            .a(csb.a())
            .a(DingFailureConsumer(shareCallback))
    }

    companion object {
        val companion = DingCompanion()

        class DingCompanion {
            fun getOrCreateApi(): wi {
                // Built from the application context on first use; every later share reuses the
                // same instance.
                if (DingTalkSharer.api == null) {
                    DingTalkSharer.api =
                        wg.a(AppContextHolder.application, "YOUR_DINGTALK_APP_ID", false)
                }
                return api!!
            }
        }

        private var api: wi? = null
    }
}
