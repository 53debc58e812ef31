package com.evveria.base.api.model

import unnamed.cm1

/**
 * Each ad unit id is nullable, so any one of them may be absent.
 */
data class MopubData(
    @field:cm1(name = "banner_id")
    val bannerId: String?,
    @field:cm1(name = "interstitial_id")
    val interstitialId: String?,
    @field:cm1(name = "rewarded_id")
    val rewardedId: String?
)
