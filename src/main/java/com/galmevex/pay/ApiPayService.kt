/*
 * Retrofit declaration of the payment endpoints: two POSTs that take a prepared JSON body and
 * return payment data wrapped in ResponseBean, and one GET with no body that returns a string for
 * a test payment.
 */
package com.galmevex.pay

import com.base.library.entity.ResponseBean

import okhttp3.RequestBody

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiPayService {

    /**
     * 支付宝支付
     */
    @Headers("Accept:application/json;")
    @POST("/pay/alipay/appPay")
    fun payAlipayOrder(@Body body: RequestBody): Observable<ResponseBean<Any>>

    /**
     * 微信支付
     */
    @Headers("Accept:application/json;")
    @POST("/wx/order/prepay")
    fun payWeichatOrder(@Body body: RequestBody): Observable<ResponseBean<WeichatPayEntity>>

    /**
     * 测试支付宝支付
     */
    @Headers("Accept:application/json;")
    @GET("/pay/alipay/prepay")
    fun testPayAlipayOrder(): Observable<ResponseBean<String>>
}
