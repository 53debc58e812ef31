package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Every field is nullable, so a reply missing any key still deserializes; callers must null-check
 * before use.
 */
data class PostCommentResponse(
    @field:JsonName(name = "id")
    val id: Long?,
    @field:JsonName(name = "comment")
    val comment: String?,
    @field:JsonName(name = "created_at")
    val createdAt: String?,
    @field:JsonName(name = "total_like")
    val totalLike: Int?,
    @field:JsonName(name = "is_like")
    val isLike: Boolean?
)
