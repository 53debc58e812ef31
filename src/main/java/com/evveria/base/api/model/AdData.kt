package com.evveria.base.api.model

import unnamed.cm1

/**
 * One nullable block per ad network, each mapped from its own "<network>_data" key; a network
 * missing from the response stays null.
 */
data class AdData(
    @field:cm1(name = "fan_data")
    val fanData: FanData?,
    @field:cm1(name = "tapjoy_data")
    val tapjoyData: TapjoyData?,
    @field:cm1(name = "unity_data")
    val unityData: UnityData?,
    @field:cm1(name = "admob_data")
    val admobData: AdmobData?,
    @field:cm1(name = "mopub_data")
    var mopubData: MopubData?,
    @field:cm1(name = "adcolony_data")
    var adcolonyData: AdcolonyData?,
    @field:cm1(name = "vungle_data")
    var vungleData: VungleData?,
    @field:cm1(name = "applovin_data")
    var applovinData: AppLovinData?,
    @field:cm1(name = "ironsource_data")
    var ironSourceData: IronSourceData?,
    @field:cm1(name = "pangle_data")
    var pangleData: PangleData?
)
