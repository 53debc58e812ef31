package com.evveria.base.api.model

import unnamed.JsonField

/**
 * The only field here that is non-null, so a name must always be given.
 */
data class SetUserNameRequest(
    @field:JsonField(name = "user_name")
    val user_name : String,
)
