package com.evveria.base.api.model

import unnamed.cm1

/**
 * Search filters; only the keyword is required, and each null filter may be left out.
 */
data class Conditions(
	@field:cm1(name = "key_word")
	val keyWord: String,

	@field:cm1(name = "movie_type")
	val movieType: String?,

	@field:cm1(name = "sub_type")
	val subType: String?,

	@field:cm1(name = "category")
	val category: String?,

	@field:cm1(name = "season")
	val season: String?,

	@field:cm1(name = "year")
	val year: Int?,

	@field:cm1(name = "status")
	val status: String?
)
