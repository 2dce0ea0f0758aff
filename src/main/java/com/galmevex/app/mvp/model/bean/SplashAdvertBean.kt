/*
 * Holds one splash advert; id and like count are non-null Ints, while the name and URLs may be
 * null.
 */
package com.galmevex.app.mvp.model.bean

data class SplashAdvertBean(
        var adName: String?,
        var headPortrait: String?,
        var id: Int,
        var likesTotalCount: Int,
        var adUrl: String?
)
