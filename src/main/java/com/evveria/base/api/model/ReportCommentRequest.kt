package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Both ids are non-null Ints, unlike the Long id in comment responses.
 */
data class ReportCommentRequest(
    @field:JsonName(name = "user_id")
    val userId: Int,
    @field:JsonName(name = "movie_id")
    val movieId: Int
)
