/*
 * Sends a WeChat payment request built from caller-supplied order fields. When WeChat is missing,
 * it shows a not-installed toast on the main thread and returns without building a request.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.tencent.mm.opensdk.modelpay.PayReq

class WeChatPayer {
    fun pay(
        appId: String,
        nonceStr: String,
        partnerId: String,
        prepayId: String,
        sign: String,
        timestamp: String,
        orderCode: String,
    ) {
        if (!WeChatApiHolder.companion.getOrCreateApi().isWXAppInstalled) {
            Observable.just(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WeChatNotInstalledToast)
            return
        }

        val request = PayReq()
        request.appId = appId
        request.partnerId = partnerId
        request.prepayId = prepayId
        // The package value is fixed. Every other field is copied unchanged from the arguments.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = nonceStr
        request.timeStamp = timestamp
        request.sign = sign
        request.extData = orderCode
        // The boolean from sendReq is not read, so this method reports no payment outcome.
        WeChatApiHolder.companion.getOrCreateApi().sendReq(request)
    }
}
