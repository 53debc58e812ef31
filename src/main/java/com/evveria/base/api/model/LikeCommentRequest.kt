package com.evveria.base.api.model

import unnamed.cm1

/**
 * Every field is non-null, so each request always carries all three keys.
 */
data class LikeCommentRequest(
    @field:cm1(name = "user_id")
    val userId: Int,
    @field:cm1(name = "movie_id")
    val movieId: Int,
    @field:cm1(name = "is_like")
    val isLike: Boolean
)
