/*
 * Combines a nullable AvatarData list with a nullable integer "change_price".
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Callers must handle null for both fields.
 */
data class ShopAvatarData(
    @Json(name = "data")
    val data : List<AvatarData>?,
    @Json(name = "change_price")
    val changePrice : Int?
)
