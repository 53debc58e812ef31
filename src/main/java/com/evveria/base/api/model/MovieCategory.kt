/*
 * Moshi-mapped category with a nullable numeric id and title.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class MovieCategory(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "title")
    val title: String?,
)
