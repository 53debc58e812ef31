package com.evveria.base.api.model

import unnamed.cm1

/**
 * Top-level response wrapper; the ad settings sit under the "data" key and may be absent.
 */
data class AdConfigData(
    @field:cm1(name = "data")
    val adData: AdData?,
)
