/*
 * Moshi body for posting a comment: user id, name and comment text are required, while the avatar
 * and frame URLs may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class CommentRequest(
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "user_name")
    val username: String,
    @Json(name = "user_ava")
    val userAva: String?,
    @Json(name = "user_ava_frame")
    val userAvaFrame: String?,
    @Json(name = "comment")
    val comment: String
)
