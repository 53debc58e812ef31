/*
 * Moshi model that writes to the account_name and password JSON keys, and both values are
 * required.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class LoginRequest(
    @Json(name = "account_name")
    val accountName: String,
    @Json(name = "password")
    val password: String
)
