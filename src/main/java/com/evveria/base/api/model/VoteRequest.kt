package com.evveria.base.api.model

import unnamed.Json

/**
 * Body sent when voting; field names map to the server's snake_case keys "point" and "device_id".
 */
data class VoteRequest(
    @field:Json(name = "point")
    val point: Int,
    @field:Json(name = "device_id")
    val deviceId: String
)
