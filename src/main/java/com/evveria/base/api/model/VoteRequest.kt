/*
 * Moshi-mapped payload pairing an integer point with a device id string.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class VoteRequest(
    @Json(name = "point")
    val point: Int,
    @Json(name = "device_id")
    val deviceId: String
)
