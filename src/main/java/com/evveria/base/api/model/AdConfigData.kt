/*
 * Top-level Moshi model whose JSON "data" object holds the ad settings.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class AdConfigData(
    @Json(name = "data")
    val adData: AdData?,
)
