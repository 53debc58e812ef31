/*
 * Nullable key/value pair mapped from JSON fields key and value.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class VideoHeader(
    @Json(name = "key") val key: String?,
    @Json(name = "value") val value: String?
)
