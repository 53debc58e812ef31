package com.evveria.base.api.model

import unnamed.JsonField

/**
 * Two lists of StreamConfig under source and source_bk; either may be null.
 */
data class ServerStreamConfig(
    @field:JsonField(name = "source")
    val source : List<StreamConfig>?,
    @field:JsonField(name = "source_bk")
    val sourceBk : List<StreamConfig>?
)
