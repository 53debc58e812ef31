package com.evveria.base.api.model

import unnamed.cm1

/**
 * Coin amounts per action; each may be missing from the response.
 */
data class CoinConfigData(
	@field:cm1(name = "video_bonus")
	val videoBonus: Int?,

	@field:cm1(name = "super_video_bonus")
	val superVideoBonus: Int?,

	@field:cm1(name = "change_name")
	val changeName: Int?
)
