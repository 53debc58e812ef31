package com.evveria.base.api.model

import unnamed.ApiField

/**
 * Both fields are nullable, so callers must handle an absent id or title.
 */
data class UserFavoriteCategory(
    @field:ApiField(name = "id") val id: Int?,
    @field:ApiField(name = "title") val title: String?
)
