/*
 * Group-buy details; only grouponType is non-null, and the rest, including the member counts, may
 * be null.
 */
package com.galmevex.app.mvp.model.bean

data class GrouponInfoBean(
    var grouponType:Int,
    var grouponRuleId: Int?,
    var totalMember: Int?,
    var curMember: Int?,
    var expireTime: String?,
    var grouponLeaderName: String?,
    var grouponLinkId:Int?
)
