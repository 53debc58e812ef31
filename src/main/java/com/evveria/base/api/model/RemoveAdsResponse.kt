/*
 * Reads a single nullable is_remove flag from a JSON reply.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class RemoveAdsResponse(
    @Json(name = "is_remove")
    val isRemove: Boolean?
)
