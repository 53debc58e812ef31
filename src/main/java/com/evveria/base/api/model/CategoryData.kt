/*
 * Moshi model for a JSON object whose "data" key holds a nullable list of MovieCategory.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class CategoryData(
	@Json(name = "data")
	val data: List<MovieCategory>?,
)
