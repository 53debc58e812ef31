package com.evveria.base.api.model

import unnamed.ApiField

/**
 * A key/value pair in which either side may be null.
 */
data class VideoHeader(
    @field:ApiField(name = "key") val key: String?,
    @field:ApiField(name = "value") val value: String?
)
