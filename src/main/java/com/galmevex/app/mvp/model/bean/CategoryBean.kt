/*
 * Immutable, Serializable category record whose six fields are all non-null; data class equality
 * compares all of them.
 */
package com.galmevex.app.mvp.model.bean

import java.io.Serializable

data class CategoryBean(
    val id: Long,
    val name: String,
    val description: String,
    val bgPicture: String,
    val bgColor: String,
    val headerImage: String
) : Serializable
