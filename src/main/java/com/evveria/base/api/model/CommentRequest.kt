package com.evveria.base.api.model

import unnamed.cm1

/**
 * Comment body; user id, name and text are required, while avatar and frame may be null.
 */
data class CommentRequest(
    @field:cm1(name = "user_id")
    val userId: Int,
    @field:cm1(name = "user_name")
    val username: String,
    @field:cm1(name = "user_ava")
    val userAva: String?,
    @field:cm1(name = "user_ava_frame")
    val userAvaFrame: String?,
    @field:cm1(name = "comment")
    val comment: String
)
