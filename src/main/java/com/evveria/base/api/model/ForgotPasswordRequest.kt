package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Request body naming the account whose password is to be reset.
 */
data class ForgotPasswordRequest(
    @Json(name = "email")
    val email: String
)
