/*
 * Shares a web page link to a WeChat chat session. share first checks that WeChat is installed,
 * then builds the message and downloads the image in the background through ImageDownloader.
 * Whether the download gives a bitmap, gives null or fails, a SendMessageToWX request is sent with
 * the session scene. Only a decoded bitmap adds a thumbnail. Because the download callback runs on
 * a worker thread, the sendReq result is turned into shareSuccess or shareFailed on the main
 * thread through a one-item Observable.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.ByteArrayOutputStream

class WeChatSessionSharer : ShareHandler {
    override fun share(context: Activity, title: String, description: String, url: String, imgUrl: String, appName: String, shareCallback: ShareCallback) {

        // When WeChat is missing, the failure is still posted to the main thread and no download
        // starts.
        if (!WeChatApiHolder.companion.getOrCreateApi().isWXAppInstalled) {
            Observable.just(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WeChatSessionNotInstalledConsumer(shareCallback))
            return
        }

        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val message = WXMediaMessage(webPage)
        message.title = title
        message.description = description

        // Everything inside this callback runs on the downloader's thread. message is fully built
        // before this call and captured by the callback.
        ImageDownloader.download(imgUrl, object : ImageLoadCallback {
            override fun onLoaded(bitmap: Bitmap?) {
                // A null bitmap means the image data could not be decoded. The link is sent
                // without a thumbnail, the same as after a failed download.
                if (bitmap == null) {
                    val req = SendMessageToWX.Req()
                    // The current time in milliseconds, as a string, becomes this request's
                    // transaction id.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = message
                    req.scene = SendMessageToWX.Req.WXSceneSession

                    // The boolean from sendReq alone decides whether the success or the failure
                    // message is reported.
                    if (WeChatApiHolder.companion.getOrCreateApi().sendReq(req)) {
                        Observable.just(0).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Int> {
                                override fun accept(t: Int) {
                                    shareCallback.shareSuccess(AppContextHolder.application.getString(R.string.wx_sharedsuccess))
                                }
                            })
                    } else {
                        Observable.just(0).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Int> {
                                override fun accept(t: Int) {
                                    shareCallback.shareFailed(AppContextHolder.application.getString(R.string.wx_sharedfaild))
                                }
                            })
                    }
                } else {
                    // Scales to exactly 150 by 150 with filtering, without keeping the aspect
                    // ratio.
                    val localBitmap =
                        Bitmap.createScaledBitmap(bitmap, 150, 150, true)
                    // the thumbnail is attached only when its JPEG data stays below the size limit
                    if (toJpegBytes(localBitmap).size < MAX_IMAGE_SIZE) {
                        // thumbData gets full-quality JPEG bytes of a 150 by 150 copy. If the
                        // measured encoding was 32000 bytes or more, the message goes out with no
                        // thumbnail.
                        message.thumbData =
                            toJpegBytes(Bitmap.createScaledBitmap(bitmap, 150, 150, true))
                    }
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = message
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    if (WeChatApiHolder.companion.getOrCreateApi().sendReq(req)) {
                        Observable.just(0).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Int> {
                                override fun accept(t: Int) {
                                    shareCallback.shareSuccess(AppContextHolder.application.getString(R.string.wx_sharedsuccess))
                                }
                            })
                    } else {
                        Observable.just(0).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Int> {
                                override fun accept(t: Int) {
                                    shareCallback.shareFailed(AppContextHolder.application.getString(R.string.wx_sharedfaild))
                                }
                            })
                    }
                }
            }

            // Network and URL errors end here. The link is still shared, only without a thumbnail.
            override fun onLoadFailed() {
                val req = SendMessageToWX.Req()
                req.transaction = System.currentTimeMillis().toString()
                req.message = message
                req.scene = SendMessageToWX.Req.WXSceneSession
                if (WeChatApiHolder.companion.getOrCreateApi().sendReq(req)) {
                    Observable.just(0).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Int> {
                            override fun accept(t: Int) {
                                shareCallback.shareSuccess(AppContextHolder.application.getString(R.string.wx_sharedsuccess))
                            }
                        })
                } else {
                    Observable.just(0).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Int> {
                            override fun accept(t: Int) {
                                shareCallback.shareFailed(AppContextHolder.application.getString(R.string.wx_sharedfaild))
                            }
                        })
                }
            }
        })
    }

    /**
     * Encodes at JPEG quality 100. The stream starts at the bitmap's raw byte count, for example
     * 90000 for a 150 by 150 ARGB_8888 bitmap, so it rarely has to grow.
     */
    private fun toJpegBytes(localBitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream(localBitmap.byteCount)
        localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    companion object {
        /**
         * Exclusive upper bound, in bytes, for the thumbnail JPEG. A thumbnail of exactly 32000
         * bytes is left out.
         */
        private const val MAX_IMAGE_SIZE = 32000
    }
}
