/*
 * Starts an app payment for an order. pay routes by method code, and each path posts
 * {"model":{"orderId":…}} through RetrofitClient to ApiPayService, then hands the server's
 * response to the matching SDK and reports the outcome with ToastUtil. The Alipay paths call
 * PayTask.payV2 inside map on the io scheduler before the subscriber sees a result. The WeChat
 * path passes the returned signed fields to WeChatPayer. Every error handler shows
 * ResponseChecker's message and code.
 */
package com.galmevex.pay

import android.app.Activity
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.base.library.entity.ResponseBean

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import io.reactivex.disposables.Disposable
import unnamed.RetrofitClient
import unnamed.ResponseChecker
import unnamed.RouteBuilder
import io.reactivex.schedulers.Schedulers
import unnamed.ToastUtil
import unnamed.TransformerFactory
import unnamed.WeChatPayer

class PaymentUtils {

    companion object {
        /**
         * Only "1" (Alipay) and "2" (WeChat) start a payment; any other code returns without a
         * request.
         */
        fun pay(activity: Activity, orderCode: String, payMethod: String, extra: String = "") {
            when (payMethod) {
                "1" -> payAlipay(activity, orderCode, extra)
                "2" -> payWeichat(orderCode, extra)
            }
        }

        private fun payWeichat(orderId: String, extra: String = ""): Disposable {
            // Builds the body {"model":{"orderId":orderId}}; payAlipay builds the same shape.
            val payObj = JSONObject()
            payObj.put("orderId", orderId)
            val bodyObj = JSONObject()
            bodyObj.put("model", payObj)
            val requestBody: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , bodyObj.toString()
            )
            return RetrofitClient.getInstance().createService(
                ApiPayService::class.java
            ).payWeichatOrder(requestBody)
                .compose(
                    TransformerFactory.ioTransformer()
                )
                .subscribe(
                    { bean ->
                        if (ResponseChecker.isSuccess(bean)) {
                            val entity = bean.data
                            // Every signing field is asserted non-null. The last argument joins
                            // orderId and extra with '#', so "A12" and "1" give "A12#1", and the
                            // default extra gives "A12#".
                            WeChatPayer().pay(
                                entity!!.appid!!, entity.noncestr!!,
                                entity.partnerid!!, entity.prepayid!!,
                                entity.sign!!, entity.timestamp!!,
                                orderId + "#" + extra
                            )
                        } else {
                            // A response the checker rejects shows the server's msg and starts no
                            // payment.
                            ToastUtil.show(bean.msg)
                        }
                    },
                    { e ->
                        ToastUtil.show(
                            ResponseChecker.errorMessage(e),
                            ResponseChecker.errorCode
                        )
                    }
                )
        }

        private fun payAlipay(activity: Activity, orderId: String, extra: String = ""): Disposable {
            val payObj = JSONObject()
            payObj.put("orderId", orderId)
            val bodyObj = JSONObject()
            bodyObj.put("model", payObj)
            val requestBody: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , bodyObj.toString()
            )
            return RetrofitClient.getInstance().createService(
                ApiPayService::class.java
            ).payAlipayOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .map { t: ResponseBean<Any> ->
                    if (ResponseChecker.isSuccess(t)) {
                        val payTask = PayTask(activity)
                        // The response data's toString form is the order string handed to payV2.
                        val result = payTask.payV2(t.data?.toString()!!, true)
                        result
                    } else {
                        // A rejected response maps to an empty map, which the subscriber reports
                        // as a failure without calling the SDK.
                        HashMap<String, String>()
                    }
                }
                .compose(TransformerFactory.singleTransformer())
                .subscribe(
                    { payResult ->
                        if (payResult.isNotEmpty() && payResult.getValue("resultStatus") == "9000") {
                            ToastUtil.show("支付成功")
                        } else {
                            ToastUtil.show("支付失败")
                        }
                        // Whatever the payment result, extra "1" opens OrderPage with the orderId
                        // through the router after the toast.
                        if (TextUtils.equals("1", extra)) {
                            RouteBuilder
                                .route("/galmevex/react")
                                .addParam("moduleName", "OrderPage")
                                .addParam("data", orderId)
                                .navigate()
                        }
                    },
                    { e ->
                        ToastUtil.show(
                            ResponseChecker.errorMessage(e),
                            ResponseChecker.errorCode
                        )
                    }
                )
        }

         /**
          * Same flow as payAlipay, but fetches the order string with a GET and skips the response
          * check, passing data to payV2 directly; it takes no order and never navigates.
          */
         fun testPayAlipayOrder(activity: Activity): Disposable {
            return RetrofitClient.getInstance().createService(
                ApiPayService::class.java
            )
                .testPayAlipayOrder()
                .subscribeOn(Schedulers.io())
                .map { t ->
                    val payTask = PayTask(activity)
                    payTask.payV2(t.data, true)
                }
                .compose(TransformerFactory.singleTransformer())
                .subscribe(
                    { payResult ->
                        if (payResult.isNotEmpty() && payResult.getValue("resultStatus") == "9000") {
                            ToastUtil.show("支付成功")
                        } else {
                            ToastUtil.show("支付失败")
                        }
                    },
                    { e ->
                        ToastUtil.show(
                            ResponseChecker.errorMessage(e),
                            ResponseChecker.errorCode
                        )
                    }
                )
        }
    }

}
