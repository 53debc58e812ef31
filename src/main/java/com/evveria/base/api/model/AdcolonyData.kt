package com.evveria.base.api.model

import unnamed.cm1

/**
 * AdColony identifiers: one app id plus a zone id per ad format; any may be null.
 */
data class AdcolonyData(
    @field:cm1(name = "adcolony_app_id")
    val adcolonyAppId: String?,
    @field:cm1(name = "zone_banner_id")
    val zoneBannerId: String?,
    @field:cm1(name = "zone_interstitial_id")
    val zoneInterstitialId: String?,
    @field:cm1(name = "zone_rewarded_id")
    val zoneRewardedId: String?
)
