/*
 * Holds a login result: a token, user details, two integer bind statuses and two nullable
 * identifiers.
 */
package com.galmevex.app.mvp.model.bean

data class LoginBean(
        var token: String?,
        var userInfo: UserInfoBean?,
        var mobile_bind_status: Int,
        var wx_bind_status: Int,
        var openId: String?,
        var uuid: String?
)
