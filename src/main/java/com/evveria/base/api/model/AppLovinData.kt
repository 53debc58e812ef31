/*
 * Carries four AppLovin ad unit ids, one per ad format, mapped from snake_case JSON keys by Moshi.
 * Any of them may be null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class AppLovinData(
    @Json(name = "applovin_banner_id")
    val applovinBannerId: String?,
    @Json(name = "applovin_interstitial_id")
    val applovinInterstitialId: String?,
    @Json(name = "applovin_rewarded_id")
    val applovinRewardedId: String?,
    @Json(name = "applovin_native_id")
    val applovinNativeId: String?,
)
