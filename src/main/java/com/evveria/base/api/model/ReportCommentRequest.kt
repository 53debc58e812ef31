/*
 * Sends a user_id and movie_id pair as JSON, and both are required integers.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class ReportCommentRequest(
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "movie_id")
    val movieId: Int
)
