package com.galmevex.pay

import com.base.library.entity.ResponseBean

import okhttp3.RequestBody

import unnamed.Observable
import unnamed.BodyAnnotation
import unnamed.PathRequestAnnotation
import unnamed.HeadersAnnotation
import unnamed.RequestAnnotation

/**
 * Pay endpoints. The Alipay calls' data is the order string passed to PayTask.payV2; the WeChat
 * call returns the fields WeChatPayer needs.
 */
interface ApiPayService {

    /**
     * 支付宝支付
     */
    @HeadersAnnotation("Accept:application/json;")
    @RequestAnnotation("/pay/alipay/appPay")
    fun payAlipayOrder(@BodyAnnotation body: RequestBody): Observable<ResponseBean<Any>>

    /**
     * 微信支付
     */
    @HeadersAnnotation("Accept:application/json;")
    @RequestAnnotation("/wx/order/prepay")
    fun payWeichatOrder(@BodyAnnotation body: RequestBody): Observable<ResponseBean<WeichatPayEntity>>

    /**
     * 测试支付宝支付
     */
    @HeadersAnnotation("Accept:application/json;")
    @PathRequestAnnotation("/pay/alipay/prepay")
    fun testPayAlipayOrder(): Observable<ResponseBean<String>>
}
