/*
 * Holds ad identifiers read from JSON: an app id, three interstitial ids and one rewarded id.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

/**
 * All five fields are nullable strings, so any missing identifier arrives as null.
 */
data class TapjoyData constructor(
    @Json(name = "app_id")
    val appId: String?,
    @Json(name = "interstitial_id1")
    val interstitialId1: String?,
    @Json(name = "interstitial_id2")
    val interstitialId2: String?,
    @Json(name = "interstitial_id3")
    val interstitialId3: String?,
    @Json(name = "rewarded_id")
    val rewardedId: String?
)
