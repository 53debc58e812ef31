package com.evveria.base.api.model

import unnamed.Json

/**
 * isOwner and isUsing are var so they can change after parsing without copying the object.
 */
data class FrameData(
    @field:Json(name = "id")
    val id: Int?,
    @field:Json(name = "url")
    val url: String?,
    @field:Json(name = "price")
    val price: Int?,
    @field:Json(name = "name")
    val name: String?,
    @field:Json(name = "is_owner")
    var isOwner: Boolean?,
    @field:Json(name = "is_using")
    var isUsing: Boolean?
)
