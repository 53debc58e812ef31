/*
 * Moshi page of ItemMovieData with label and page number, matching MovieData's fields.
 */
package com.evveria.base.api.model

import com.squareup.moshi.Json

data class MovieHistoriesData(
    @Json(name = "data")
    val data: List<ItemMovieData>?,
    @Json(name = "label")
    val label: String?,
    @Json(name = "current_page")
    val currentPage: Int?,
)
