/*
 * Only Item is Serializable; its title, cover and tag may each be null.
 */
package com.galmevex.app.mvp.model.bean

import java.io.Serializable

/**
 * 视频首页数据；观看记录只保存其中的 Issue.Item
 */
class HomeBean {
    class Issue {
        data class Item(
            val title: String?,
            val cover: String?,
            val tag: String?
        ) : Serializable
    }
}
