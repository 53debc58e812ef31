package com.evveria.base.api.model

import unnamed.JsonName

/**
 * movieId is a var, so it can be set after the conditions are built.
 */
data class SearchTrackingRequest(
    @field:JsonName(name = "conditions")
    val conditions: Conditions,
    @field:JsonName(name = "movie_id")
    var movieId: Int?
)
