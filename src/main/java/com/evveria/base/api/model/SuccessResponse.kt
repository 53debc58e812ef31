package com.evveria.base.api.model

import unnamed.JsonField

/**
 * success is nullable, so a missing key gives null rather than false.
 */
data class SuccessResponse(
    @field:JsonField(name = "success")
    val success : Boolean?,
)
