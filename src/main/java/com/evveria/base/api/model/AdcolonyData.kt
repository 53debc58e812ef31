/*
 * Holds the AdColony app id and zone ids for banner, interstitial and rewarded ads. Each stays
 * null when its key is missing.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class AdcolonyData(
    @Json(name = "adcolony_app_id")
    val adcolonyAppId: String?,
    @Json(name = "zone_banner_id")
    val zoneBannerId: String?,
    @Json(name = "zone_interstitial_id")
    val zoneInterstitialId: String?,
    @Json(name = "zone_rewarded_id")
    val zoneRewardedId: String?
)
