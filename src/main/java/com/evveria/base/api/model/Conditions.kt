/*
 * Search filter that Moshi maps to snake_case keys: keyWord is required, and the six other filters
 * are nullable; year is an Int, while the others are strings.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class Conditions(
	@Json(name = "key_word")
	val keyWord: String,

	@Json(name = "movie_type")
	val movieType: String?,

	@Json(name = "sub_type")
	val subType: String?,

	@Json(name = "category")
	val category: String?,

	@Json(name = "season")
	val season: String?,

	@Json(name = "year")
	val year: Int?,

	@Json(name = "status")
	val status: String?
)
