/*
 * Holds the AdMob app id and the banner, interstitial and rewarded unit ids. Each is null when its
 * JSON key is absent.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class AdmobData(
    @Json(name = "app_id")
    val appId: String?,
    @Json(name = "banner_id")
    val bannerId: String?,
    @Json(name = "interstitial_id")
    val interstitialId: String?,
    @Json(name = "rewarded_id")
    val rewardedId: String?
)
