/*
 * Holds one JSON key and value pair, and either of them may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class RequestHeaderData(
    @Json(name = "key")
    val key: String?,
    @Json(name = "value")
    val value: String?
)
