package com.evveria.base.api.model

import unnamed.JsonName

/**
 * Each ad unit id is nullable, so a reply missing one placement still parses and callers must skip
 * that unit.
 */
data class IronSourceData(

    @field:JsonName(name = "ironsource_app_id")
    val ironSourceAppId: String?,

    @field:JsonName(name = "ironsource_banner_id")
    val ironSourceBannerId: String?,

    @field:JsonName(name = "ironsource_interstitial_id")
    val ironSourceInterstitialId: String?,

    @field:JsonName(name = "ironsource_rewarded_id")
    val ironSourceRewardedId: String?

)
