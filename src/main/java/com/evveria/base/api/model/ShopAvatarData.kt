package com.evveria.base.api.model

import unnamed.JsonField

/**
 * Both fields are nullable; changePrice is an Int.
 */
data class ShopAvatarData(
    @field:JsonField(name = "data")
    val data : List<AvatarData>?,
    @field:JsonField(name = "change_price")
    val changePrice : Int?
)
