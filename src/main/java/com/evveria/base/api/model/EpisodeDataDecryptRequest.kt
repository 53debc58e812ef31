package com.evveria.base.api.model

import unnamed.Json

/**
 * Both fields are non-null, so a request always sends data and origin_data together.
 */
data class EpisodeDataDecryptRequest(
    @field:Json(name = "data")
    val data: String,
    @field:Json(name = "origin_data")
    val originData: String,
)
