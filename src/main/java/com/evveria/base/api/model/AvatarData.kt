package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Only isUsing is a var, so it can change after parsing while id and url stay fixed.
 */
data class AvatarData(
    @field:JsonName(name = "id")
    val id: Int?,
    @field:JsonName(name = "url")
    val url: String?,
    @field:JsonName(name = "is_using")
    var isUsing: Boolean?,
)
