/*
 * Moshi model pairing the data and origin_data strings, neither of which may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class EpisodeDataDecryptRequest(
    @Json(name = "data")
    val data: String,
    @Json(name = "origin_data")
    val originData: String,
)
