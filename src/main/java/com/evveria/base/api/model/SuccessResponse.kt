/*
 * Carries one nullable boolean success flag from a response.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Null is distinct from false here.
 */
data class SuccessResponse(
    @Json(name = "success")
    val success : Boolean?,
)
