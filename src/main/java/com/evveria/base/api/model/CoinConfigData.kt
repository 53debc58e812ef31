/*
 * Moshi model of three integer settings read from JSON; each is nullable, so a missing or null key
 * leaves that field null.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class CoinConfigData(
	@Json(name = "video_bonus")
	val videoBonus: Int?,

	@Json(name = "super_video_bonus")
	val superVideoBonus: Int?,

	@Json(name = "change_name")
	val changeName: Int?
)
