/*
 * Moshi-mapped holder of four nullable Vungle id strings (app, banner, interstitial and rewarded),
 * each under its snake_case JSON key.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class VungleData(
    @Json(name = "vungle_app_id")
    val vungleAppId: String?,
    @Json(name = "vungle_banner_id")
    val vungleBannerId: String?,
    @Json(name = "vungle_interstitial_id")
    val vungleInterstitialId: String?,
    @Json(name = "vungle_rewarded_id")
    val vungleRewardedId: String?
)
