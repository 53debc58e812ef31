/*
 * Moshi model of two nullable ids, banner_id and interstitial_id.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class FanData(
    @Json(name = "banner_id")
    val bannerId: String?,
    @Json(name = "interstitial_id")
    val interstitialId: String?,
)
