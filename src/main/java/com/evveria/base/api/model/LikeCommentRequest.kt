/*
 * Moshi writes this as a JSON body with the user_id, movie_id and is_like keys.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class LikeCommentRequest(
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "movie_id")
    val movieId: Int,
    @Json(name = "is_like")
    val isLike: Boolean
)
