/*
 * Sends a single required frame_id integer as JSON.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class SelectFrameRequest(
    @Json(name = "frame_id")
    val frameId: Int
)
