/*
 * Holds one store's details; every field is nullable and mutable, so absent values stay null and
 * can be set later.
 */
package com.galmevex.app.mvp.model.bean

/**
 * The distance text and its unit are separate fields.
 */
data class StoreInfoBean (
        //两个商铺同一个位置，需要合并的时候显示的名字
        var alias: String?,
        //人均
        var avgPrice: Int?,
        //类型
        var cuisine: String?,
        //距离
        var distance: String?,
        var unit: String?,
        //环境
        var environment: String?,
        var id: String?,
        //商铺名字
        var name: String?,
        //缩略图
        var picUrl: String?,
        //打榜个数
        var prizeCount: Int?,
        //服务
        var service: String?,
        //口味
        var taste: String?
)
