package com.evveria.base.api.model

import unnamed.Json

/**
 * Ad unit ids for Vungle; every id is nullable, so any of them may be absent from the response.
 */
data class VungleData(
    @field:Json(name = "vungle_app_id")
    val vungleAppId: String?,
    @field:Json(name = "vungle_banner_id")
    val vungleBannerId: String?,
    @field:Json(name = "vungle_interstitial_id")
    val vungleInterstitialId: String?,
    @field:Json(name = "vungle_rewarded_id")
    val vungleRewardedId: String?
)
