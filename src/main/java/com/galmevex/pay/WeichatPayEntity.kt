/*
 * Holds payment parameters as nullable strings; Gson maps the JSON key "package" onto
 * packageValue.
 */
package com.galmevex.pay

import com.google.gson.annotations.SerializedName

data class WeichatPayEntity(
        @SerializedName("package")
        var packageValue: String?,

        var appid: String?,
        var sign: String?,
        var appkey: String?,
        var partnerid: String?, var prepayid: String?, var noncestr: String?, var timestamp: String?)
