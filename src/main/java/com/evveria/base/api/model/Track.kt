/*
 * Moshi-mapped track entry pairing a nullable file string with its kind.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class Track(
    @Json(name = "file") val file: String?,
    @Json(name = "kind") val kind: String?
)
