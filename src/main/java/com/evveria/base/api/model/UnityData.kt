package com.evveria.base.api.model

import unnamed.ApiField

/**
 * Every id is nullable, so a missing key maps to null rather than failing. The three interstitial
 * ids are kept as separate fields.
 */
data class UnityData(
    @field:ApiField(name = "game_id") val gameId: String?,
    @field:ApiField(name = "banner_id") val bannerId: String?,
    @field:ApiField(name = "interstitial_id1") val interstitialId1: String?,
    @field:ApiField(name = "interstitial_id2") val interstitialId2: String?,
    @field:ApiField(name = "interstitial_id3") val interstitialId3: String?,
    @field:ApiField(name = "rewarded_id") val rewardedId: String?
)
