package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Sent as user_id and ava_id; both ids are required non-null values.
 */
data class SelectAvatarRequest(
    @field:JsonName(name = "user_id")
    val userId: Int,
    @field:JsonName(name = "ava_id")
    val avaId: Int
)
