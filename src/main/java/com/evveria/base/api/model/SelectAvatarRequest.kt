/*
 * Sends the chosen ava_id together with a user_id, and both are required integers.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class SelectAvatarRequest(
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "ava_id")
    val avaId: Int
)
