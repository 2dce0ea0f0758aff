/*
 * Shares a web page link to DingTalk. share builds a webpage message from the URL, title,
 * description and thumbnail URL, then checks that the DingTalk app is installed and sends the
 * request. The outcome goes to the ShareCallback. The SDK handle is created on first use through
 * DingCompanion and kept in a private companion field, so later shares reuse it. Results from
 * sendReq are delivered on the main thread through a one-item Observable.
 */
package unnamed

import android.app.Activity
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DingTalkSharer : ShareHandler {
    override fun share(context: Activity, title: String, description: String, url: String, imgUrl: String, appName: String, shareCallback: ShareCallback) {
        val webpageObject = DDWebpageMessage()
        webpageObject.mUrl = url
        val message = DDMediaMessage()
        message.mMediaObject = webpageObject
        message.mTitle = title
        message.mContent = description
        message.mThumbUrl = imgUrl

        val req = SendMessageToDD.Req()
        req.mMediaMessage = message

        // The request is built before this check. A missing app is reported straight to
        // shareFailed on the calling thread, and nothing is sent.
        if (!companion.getOrCreateApi().isDDAppInstalled()) {
            shareCallback.shareFailed(context.getString(R.string.ding_notinstalled))
            return
        }
        // The value 0 carries no meaning; the Observable only moves the callback onto the main
        // thread. Success or failure here follows sendReq's boolean return.
        if (companion.getOrCreateApi().sendReq(req))
            Observable.just(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DingSuccessConsumer(shareCallback))
        else Observable.just(0).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DingFailureConsumer(shareCallback))
    }

    companion object {
        val companion = DingCompanion()

        class DingCompanion {
            // Creates the API with the application context on the first call and returns that
            // cached instance on every call after it.
            fun getOrCreateApi(): IDDShareApi {
                if (DingTalkSharer.api == null) {
                    DingTalkSharer.api =
                        DDShareApiFactory.createDDShareApi(AppContextHolder.application, "YOUR_DINGTALK_APP_ID", false)
                }
                return api!!
            }
        }

        private var api: IDDShareApi? = null
    }
}
