/*
 * Moshi model holding nullable banner, interstitial and rewarded id strings read from JSON.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class MopubData(
    @Json(name = "banner_id")
    val bannerId: String?,
    @Json(name = "interstitial_id")
    val interstitialId: String?,
    @Json(name = "rewarded_id")
    val rewardedId: String?
)
