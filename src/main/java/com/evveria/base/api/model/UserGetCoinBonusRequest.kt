/*
 * Body pairing a user id with a coin bonus; both are non-null Ints.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class UserGetCoinBonusRequest(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "coin_bonus") val coinBonus: Int
)
