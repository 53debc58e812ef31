package com.evveria.base.api.model

import unnamed.SerializedName

/**
 * Every field is nullable, so a missing or null JSON key is stored as null and never rejected.
 */
data class MovieCategory(
    @field:SerializedName(name = "id")
    val id: Int?,
    @field:SerializedName(name = "title")
    val title: String?,
)
