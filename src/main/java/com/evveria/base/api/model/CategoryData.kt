package com.evveria.base.api.model

import unnamed.cm1

/**
 * Wraps the category list under the "data" key; the list may be absent.
 */
data class CategoryData(
	@field:cm1(name = "data")
	val data: List<MovieCategory>?,
)
