package com.evveria.base.api.model

import unnamed.JsonField

/**
 * Every id is nullable; the three interstitial ids are kept as separate fields.
 */
data class TapjoyData constructor(
    @field:JsonField(name = "app_id")
    val appId: String?,
    @field:JsonField(name = "interstitial_id1")
    val interstitialId1: String?,
    @field:JsonField(name = "interstitial_id2")
    val interstitialId2: String?,
    @field:JsonField(name = "interstitial_id3")
    val interstitialId3: String?,
    @field:JsonField(name = "rewarded_id")
    val rewardedId: String?
)
