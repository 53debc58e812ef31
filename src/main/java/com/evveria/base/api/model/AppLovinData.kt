package com.evveria.base.api.model

import unnamed.JsonName

/**
 * All four ad unit ids are nullable strings, so any of them can be absent independently. Callers
 * must check each id before using it for its ad format.
 */
data class AppLovinData(
    @field:JsonName(name = "applovin_banner_id")
    val applovinBannerId: String?,
    @field:JsonName(name = "applovin_interstitial_id")
    val applovinInterstitialId: String?,
    @field:JsonName(name = "applovin_rewarded_id")
    val applovinRewardedId: String?,
    @field:JsonName(name = "applovin_native_id")
    val applovinNativeId: String?,
)
