/*
 * Gives web pages a share action they can call from JavaScript. share reads the share fields from
 * the page's JSON and picks a share handler by the requested type. It adds the stored user id to
 * the link and passes the fields and the app name to that handler. The nested callback later
 * completes the page's pending call with a JSON reply.
 */
package unnamed

import android.app.Activity
import android.webkit.JavascriptInterface
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

class ShareJsBridge(mContext: Activity) {
    private var activity: Activity = mContext

    /**
     * data = {
     *     'type': ""
     *     'content': ""
     *     'title': ""
     *     'linkurl': ""
     *     'imgurl': ""
     * }
     */
    @JavascriptInterface
    fun share(data: Any, handler: CompletionHandler<Any>) {
        // The cast throws if the bridge passes anything other than a JSONObject; after it, data is
        // smart-cast, so the optString calls compile.
        data as JSONObject
        val type = data.optString("type")
        val shareHandler = AppContextHolder.createShareHandler(type)
        val title = data.optString("title")
        val content = data.optString("content")
        // The user id read from SpUtils is added as a target parameter; an empty linkurl stays
        // empty, so no bare "?target=" link is built.
        val shareUrl = ShareResponseBuilder.appendTarget(data.optString("linkurl"), SpUtils.getInstance().decodeString("user_id"))
        val thumbImg = data.optString("imgurl")
        val appName = activity.resources.getString(R.string.app_name)

        // The call returns before the share finishes; the page's handler is completed only when
        // the share handler calls back.
        shareHandler.share(activity, title, content, shareUrl, thumbImg, appName, ShareResultCallback(handler, data))
    }

    @JavascriptInterface
    fun shareMenu(data: Any, handler: CompletionHandler<String>) {
    }

    /**
     * Keeps the request JSON so that each outcome can echo the originally requested type back to
     * the page.
     */
    class ShareResultCallback(private val handler: CompletionHandler<Any>, private val data: JSONObject) : ShareCallback {
        override fun shareSuccess(msg: String) {
            val type = data.optString("type")
            val json = ShareResponseBuilder.toResponseJson(1, msg, type)
            handler.complete(json)
        }

        override fun shareFailed(msg: String) {
            val type = data.optString("type")
            val json = ShareResponseBuilder.toResponseJson(1, msg, type)
            handler.complete(json)
        }

        override fun shareCanceled(msg: String) {
            val type = data.optString("type")
            val json = ShareResponseBuilder.toResponseJson(1, msg, type)
            handler.complete(json)
        }
    }
}
