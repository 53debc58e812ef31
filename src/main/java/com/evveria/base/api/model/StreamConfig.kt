/*
 * Describes a labelled stream option together with a nullable hide flag.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * A null isHide differs from false, so callers must choose how to treat it.
 */
data class StreamConfig(
    @Json(name = "label")
    val label : String?,
    @Json(name = "is_hide")
    val isHide : Boolean?
)
