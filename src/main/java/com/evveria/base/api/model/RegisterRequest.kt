/*
 * Carries sign-up details to be written as JSON, where only the email may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class RegisterRequest(
    @Json(name = "email")
    val email: String?,
    @Json(name = "account_name")
    val accountName: String,
    @Json(name = "password")
    val password: String
)
