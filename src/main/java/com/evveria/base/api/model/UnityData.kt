/*
 * Holds ad identifiers read from JSON: a game id, a banner id, three numbered interstitial ids and
 * a rewarded id. Each is nullable, so callers must handle missing values.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class UnityData(
    @Json(name = "game_id") val gameId: String?,
    @Json(name = "banner_id") val bannerId: String?,
    @Json(name = "interstitial_id1") val interstitialId1: String?,
    @Json(name = "interstitial_id2") val interstitialId2: String?,
    @Json(name = "interstitial_id3") val interstitialId3: String?,
    @Json(name = "rewarded_id") val rewardedId: String?
)
