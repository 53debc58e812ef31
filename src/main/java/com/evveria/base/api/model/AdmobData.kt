package com.evveria.base.api.model

import unnamed.cm1

/**
 * AdMob identifiers; every field may be null when the server omits it.
 */
data class AdmobData(
    @field:cm1(name = "app_id")
    val appId: String?,
    @field:cm1(name = "banner_id")
    val bannerId: String?,
    @field:cm1(name = "interstitial_id")
    val interstitialId: String?,
    @field:cm1(name = "rewarded_id")
    val rewardedId: String?
)
