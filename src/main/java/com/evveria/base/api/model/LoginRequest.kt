package com.evveria.base.api.model

import unnamed.cm1

/**
 * Both fields are non-null and serialized under the given key names.
 */
data class LoginRequest(
    @field:cm1(name = "account_name")
    val accountName: String,
    @field:cm1(name = "password")
    val password: String
)
