/*
 * Groups a primary and a backup list of StreamConfig entries.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Either list may be null on its own.
 */
data class ServerStreamConfig(
    @Json(name = "source")
    val source : List<StreamConfig>?,
    @Json(name = "source_bk")
    val sourceBk : List<StreamConfig>?
)
