/*
 * Carries IronSource identifiers, an app id plus banner, interstitial and rewarded ids, decoded by
 * Moshi from snake_case keys.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * Each id is nullable, so a missing key yields null.
 */
data class IronSourceData(

    @Json(name = "ironsource_app_id")
    val ironSourceAppId: String?,

    @Json(name = "ironsource_banner_id")
    val ironSourceBannerId: String?,

    @Json(name = "ironsource_interstitial_id")
    val ironSourceInterstitialId: String?,

    @Json(name = "ironsource_rewarded_id")
    val ironSourceRewardedId: String?

)
