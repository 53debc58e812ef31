package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Only email may be null; account name and password must always be supplied.
 */
data class RegisterRequest(
    @field:JsonName(name = "email")
    val email: String?,
    @field:JsonName(name = "account_name")
    val accountName: String,
    @field:JsonName(name = "password")
    val password: String
)
