/*
 * Profile update body: user name and password are required, while email may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class UserUpdateProfileRequest(
    @Json(name = "user_name") val userName: String,
    @Json(name = "email") val email: String?,
    @Json(name = "password") val password: String
)
