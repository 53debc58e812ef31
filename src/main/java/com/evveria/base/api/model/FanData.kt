package com.evveria.base.api.model

import unnamed.Json

/**
 * Both ids are nullable; a missing key parses as null.
 */
data class FanData(
    @field:Json(name = "banner_id")
    val bannerId: String?,
    @field:Json(name = "interstitial_id")
    val interstitialId: String?,
)
