/*
 * Category entry with level, name and image URLs; every field is nullable.
 */
package com.galmevex.app.mvp.model.bean

data class HomeCategoryLevelBean(
    var categoryId: Int?,
    var categoryLevel: Int?,
    var categoryName: String?,
    var iconUrl: String?,
    var picUrl: String?
)
