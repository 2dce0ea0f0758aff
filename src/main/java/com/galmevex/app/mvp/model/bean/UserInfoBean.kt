/*
 * Holds a user's id, nickname and avatar URL, each nullable and mutable.
 */
package com.galmevex.app.mvp.model.bean

data class UserInfoBean(
        var userId: String?,
        var nickName: String?,
        var avatarUrl: String?
)
