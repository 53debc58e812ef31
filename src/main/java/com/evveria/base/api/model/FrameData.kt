/*
 * Moshi model of a priced, named frame; isOwner and isUsing are var, so they can change after
 * parsing.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class FrameData(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "price")
    val price: Int?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "is_owner")
    var isOwner: Boolean?,
    @Json(name = "is_using")
    var isUsing: Boolean?
)
