/*
 * Holds a posted comment as read from JSON; @Json maps each snake_case key to a camelCase
 * property, and every field is nullable.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class PostCommentResponse(
    @Json(name = "id")
    val id: Long?,
    @Json(name = "comment")
    val comment: String?,
    @Json(name = "created_at")
    val createdAt: String?,
    @Json(name = "total_like")
    val totalLike: Int?,
    @Json(name = "is_like")
    val isLike: Boolean?
)
