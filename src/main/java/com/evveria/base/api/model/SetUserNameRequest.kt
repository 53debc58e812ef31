/*
 * Wraps a single user name for a request body under "user_name".
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * The field is non-null, so the object cannot be built without a name.
 */
data class SetUserNameRequest(
    @Json(name = "user_name")
    val user_name : String,
)
