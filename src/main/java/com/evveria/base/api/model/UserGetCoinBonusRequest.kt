package com.evveria.base.api.model

import unnamed.ApiField

/**
 * Both fields are non-null Int, so this request always carries a user id and a bonus.
 */
data class UserGetCoinBonusRequest(
    @field:ApiField(name = "user_id") val userId: Int,
    @field:ApiField(name = "coin_bonus") val coinBonus: Int
)
