package com.galmevex.pay

/**
 * 支付信息
 */

data class PaymentEntity(
    @Suppress("PropertyName") var payData: String?,
    /**
     *
    支付方式，1-支付宝，2-微信
     */
    var payMethod: Int?,
    var payUrl: String?,
    /**
     *
    支付途径
     */
    var payWay: Int?,
    var weChatAppId: Any?

)
