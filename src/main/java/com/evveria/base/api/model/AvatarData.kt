/*
 * Describes one avatar parsed from JSON. isUsing is a var, so callers can change the in-use flag
 * in place.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class AvatarData(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "is_using")
    var isUsing: Boolean?,
)
