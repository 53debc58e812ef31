/*
 * Category with a nullable id and title, mapped by Moshi from JSON.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class UserFavoriteCategory(
    @Json(name = "id") val id: Int?,
    @Json(name = "title") val title: String?
)
