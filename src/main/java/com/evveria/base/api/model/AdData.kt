/*
 * Groups the settings for each ad network, one nullable field per JSON key, so a network missing
 * from the response stays null. The later fields are var, so code can replace a network's settings
 * after parsing.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class AdData(
    @Json(name = "fan_data")
    val fanData: FanData?,
    @Json(name = "tapjoy_data")
    val tapjoyData: TapjoyData?,
    @Json(name = "unity_data")
    val unityData: UnityData?,
    @Json(name = "admob_data")
    val admobData: AdmobData?,
    @Json(name = "mopub_data")
    var mopubData: MopubData?,
    @Json(name = "adcolony_data")
    var adcolonyData: AdcolonyData?,
    @Json(name = "vungle_data")
    var vungleData: VungleData?,
    @Json(name = "applovin_data")
    var applovinData: AppLovinData?,
    @Json(name = "ironsource_data")
    var ironSourceData: IronSourceData?,
    @Json(name = "pangle_data")
    var pangleData: PangleData?
)
