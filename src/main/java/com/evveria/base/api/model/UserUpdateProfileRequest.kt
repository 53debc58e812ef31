package com.evveria.base.api.model

import unnamed.ApiField

/**
 * userName and password are required, while email may be null.
 */
data class UserUpdateProfileRequest(
    @field:ApiField(name = "user_name") val userName: String,
    @field:ApiField(name = "email") val email: String?,
    @field:ApiField(name = "password") val password: String
)
