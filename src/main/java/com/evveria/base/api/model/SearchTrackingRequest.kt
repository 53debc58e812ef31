/*
 * Pairs the Conditions with a movie_id that is a var, so it can change after construction.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class SearchTrackingRequest(
    @Json(name = "conditions")
    val conditions: Conditions,
    @Json(name = "movie_id")
    var movieId: Int?
)
